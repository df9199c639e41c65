/*
 * Shows one promotion's image, title and HTML description, taken from a serialized PromotionItem
 * in the launching intent's extras. onCreate reads the extras, sets up the image loading options,
 * inflates the layout and fills it. It then registers the activity on the ScreenManager back
 * stack, and onDestroy removes it by class name.
 */
package vodafone.vis.youth.ui.promotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.promotions.PromotionItem;

public class PromotionDetailsActivity extends BaseActivity {
    View rootView;

    private Context mContext;
    // UIL
    DisplayImageOptions options;
    ImageLoader imageLoader;
    int index;
    Drawable defaultImage;

    private PromotionItem promotion_object;
    private TextView promotion_title, promotion_desc;
    private ImageView promotion_image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Promotion Details Screen", "Promotions Section");
        imageLoader = ImageLoader.getInstance();
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras that hold the item under this key, because
        // initComponents reads its fields.
        promotion_object = (PromotionItem) extras.getSerializable(Constant.PROMOTION_ITEM);
        // Bundle.getInt returns 0 when the index extra is absent.
        index = extras.getInt(Constant.PROMOTION_Index);

        defaultImage = getResources().getDrawable(R.drawable.img1);
        // The same placeholder shows while loading, for an empty URI and on failure. Results are
        // cached in memory and on disk, and the view is cleared before each load so that it shows
        // no earlier image.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .showImageOnLoading(defaultImage).build();

        rootView = getLayoutInflater().inflate(R.layout.promotion_details_activity, null);
        actionBarTitle.setText(R.string.promotion);

        initComponents(rootView);
        setActivityView(rootView);
        ScreenManager.pushToBackStack(this);
    }

    private void initComponents(View _rootView) {
        promotion_image = (ImageView) _rootView.findViewById(R.id.promotion_imageview);
        promotion_title = (TextView) _rootView.findViewById(R.id.promotion_title);
        promotion_desc = (TextView) _rootView.findViewById(R.id.promotion_desc);
        String imageUrl=promotion_object.getImageUrl();
        // Rewrites one fixed host prefix of the image URL to another before loading; URLs without
        // that prefix pass through unchanged.
        imageUrl =imageUrl.replace("http://203.0.113.10:16200/","http://static.provider.example/");

        imageLoader.displayImage(imageUrl, promotion_image, options);

        promotion_title.setText(promotion_object.getPromoTitle());
        // Appending an empty string hands fromHtml a String, so a null description shows as the
        // text null.
        promotion_desc.setText(Html.fromHtml(promotion_object.getDesc()+""));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry by class name, undoing the push in onCreate.
        ScreenManager.removeActivityFromBackStack(PromotionDetailsActivity.class.getName());
    }

}
