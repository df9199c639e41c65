package vodafone.vis.youth.ui.myaccount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.category.Category;

/**
 * Grid adapter for the account menu. It keeps a reference to the caller's list, so changes made to
 * that list show after notifyDataSetChanged().
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * The m context.
     */
    private Context mContext;

    /**
     * The account menu items.
     */
    private ArrayList<Category> myAccountItemList;

    /**
     * Static and never assigned here. Any value it holds outlives the adapter and the context that
     * created it.
     */
    public static TextView balanceTxt;

    /**
     * Instantiates a new grid view adapter.
     *
     * @param context            the context
     * @param mMyAccountItemList the m my account item list
     */
    public GridViewAdapter(Context context, ArrayList<Category> mMyAccountItemList) {
        mContext = context;
        myAccountItemList = mMyAccountItemList;
    }

    @Override
    public int getCount() {
        // The list must not be null, or the grid fails on its first count.
        return myAccountItemList.size();
    }

    @Override
    public Object getItem(int position) {
        return myAccountItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so click handlers must go by the view's id or by position, not
        // by this value.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.myaccount_grid_item, null);
            holder = new AccountHolder();
            holder.txtTitle = (TextView) convertView.findViewById(R.id.grid_item_tv);
            holder.balance_txt = (TextView) convertView.findViewById(R.id.balance_count_tv);
            holder.imageItem = (ImageView) convertView.findViewById(R.id.grid_item_image);
            convertView.setTag(holder);
        } else {
            holder = (AccountHolder) convertView.getTag();
        }
        // The view id is set on every bind, so a recycled view carries the id of its current
        // item. The activity's click switch reads this id.
        convertView.setId(myAccountItemList.get(position).getId());
        holder.txtTitle.setText(myAccountItemList.get(position).getTitle());
        // getIdentifier returns 0 when no drawable has that name. Setting resource 0 leaves the
        // image empty.
        holder.imageItem.setImageResource(mContext.getResources().getIdentifier(myAccountItemList.get(position).getImage(), "drawable", mContext.getPackageName()));
        convertView.setBackgroundDrawable(myAccountItemList.get(position).getDrawable());

        holder.imageItem.setVisibility(View.VISIBLE);
        // The balance text is always hidden and the icon always shown, whatever a recycled view
        // held before.
        holder.balance_txt.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * The Class AccountHolder.
     */
    static class AccountHolder {

        /**
         * The txt title.
         */
        TextView txtTitle;

        /**
         * The image item.
         */
        ImageView imageItem;

        /**
         * The balance txt.
         */
        TextView balance_txt;

    }

}
