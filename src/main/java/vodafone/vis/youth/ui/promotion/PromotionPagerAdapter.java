/*
 * Supplies a ViewPager with one full-size image page per promotion, and tapping a page opens the
 * promotion details screen. The list lives in a static field, so every adapter instance shares it
 * and getPromotionList can read it; the constructor and notifyAdapter both replace it. Each page
 * object is its ImageView, which isViewFromObject compares by identity and destroyItem removes.
 */
package vodafone.vis.youth.ui.promotion;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.promotions.PromotionItem;

/**
 * Class Name: PromotionPagerAdapter
 *
 * This class is responsible for supplying UI view with data to load all promotions on it's pages on
 * promotions viewpager in youth.
 *
 */

public class PromotionPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Static: whatever list any instance set last is what every instance and getPromotionList see.
     */
    private static List<PromotionItem> promotionList;

    public PromotionPagerAdapter(Context _context, List<PromotionItem> _promotionList) {
        super();

        context = _context;
        promotionList = _promotionList;
    }
    public static List<PromotionItem> getPromotionList(){
        return  promotionList;
    }
    @Override
    public int getCount() {
        // Needs a non-null list; the constructor stores the caller's list as it is.
        return promotionList.size();
    }

    public void notifyAdapter(List<PromotionItem> promotionItems) {
        // Builds a new list of PromotionItem objects from each item's id, image URL, promo URL,
        // description and title. Adding to or removing from the caller's list afterwards therefore
        // does not change the pager.
        promotionList = new ArrayList<>();
        for (int x=0 ; x<promotionItems.size() ; x++){
            PromotionItem promotionItem = new PromotionItem(promotionItems.get(x).getId(),promotionItems.get(x).getImageUrl(),promotionItems.get(x).getPromoUrl(),promotionItems.get(x).getDesc(),promotionItems.get(x).getPromoTitle());
            promotionList.add(promotionItem);
        }
        // Tells the ViewPager that the page count and contents may have changed.
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int index) {

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Glide loads the image asynchronously and shows the placeholder drawable until it
        // arrives.
        Glide.with(context).load(promotionList.get(index).getImageUrl()).fitCenter().placeholder(R.drawable.img1).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the static list when the tap happens, so if notifyAdapter replaced it
                // after this page was built, the item at this index may be a different one.
                if(promotionList!= null && promotionList.get(index) != null){
                    Bundle bundle = new Bundle();
                    bundle.putSerializable(Constant.PROMOTION_ITEM, promotionList.get(index));
                    // Only the item goes into the bundle; no index is added.
                    ScreenManager.startActivity(new PromotionDetailsActivity(),bundle);
                }

            }
        });

        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned, so the cast holds.
        container.removeView((ImageView) object);
    }
}
