/*
 * Adapts an FaqUpdateModel to an ExpandableListView: each FAQ question is a group, and its answer
 * is that group's only child. Group and child text both come from the question entry at the group
 * position. On every call, the DataStore locale decides between the En and Ar getters. Group and
 * child views inflate their layouts only when no recycled view is passed in, and then rebind their
 * text. The group view also swaps its indicator drawable according to its expanded state.
 */
package vodafone.vis.youth.ui.faqupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private FaqUpdateModel mFaqUpdate;
    /**
     * This field and lblListHeader hold the views from the most recent getGroupView call and are
     * overwritten on each bind.
     */
    ImageView groupIndicator_img;
    private DataStore dataStore;
    TextView lblListHeader;
    private ExpandableListView expandableList;

    public ExpandableListAdapter(Context context, FaqUpdateModel mFaqUpdate, ExpandableListView expandableList) {
        this._context = context;
        this.mFaqUpdate = mFaqUpdate;
        this.expandableList = expandableList;
        // The locale is read from this store on every getChild and getGroup call rather than
        // cached, so a change appears on the next bind.
        dataStore = DataStore.getInstance(_context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Only the exact value "en" selects the En getter; any other value, including "EN", gets
        // the Ar answer. childPosition is ignored because each group has a single child.
        if (dataStore.getLocal().equals("en")) {
            return this.mFaqUpdate.getFaqQuestionList().get(groupPosition).getAnswerEn();
        } else {
            return this.mFaqUpdate.getFaqQuestionList().get(groupPosition).getAnswerAr();
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they shift whenever the list changes; hasStableIds returns
        // false to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // Inflates only when there is no recycled row to reuse. A reused row keeps its layout, and
        // only its text is reset below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandlist_item, null);

        }

        TextView txtListChild = (TextView) convertView
                .findViewById(R.id.child_txt);

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each question has exactly one answer row, so the list only ever asks for childPosition
        // 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {

        if (dataStore.getLocal().equals("en")) {
            return this.mFaqUpdate.getFaqQuestionList().get(groupPosition).getQuestionEn();
        } else {
            return this.mFaqUpdate.getFaqQuestionList().get(groupPosition).getQuestionAr();
        }
    }

    @Override
    public int getGroupCount() {
        // An empty question list shows no groups. A null list would throw here.
        return this.mFaqUpdate.getFaqQuestionList().size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.expandlist_group,
                    null);
        }

        groupIndicator_img = (ImageView) convertView
                .findViewById(R.id.group_indicator);
        lblListHeader = (TextView) convertView.findViewById(R.id.group_txt);
        lblListHeader.setText(headerTitle);
        // The drawable is set on every bind because a recycled row may still show another group's
        // indicator.
        if (isExpanded) {
            groupIndicator_img
                    .setBackgroundResource(R.drawable.group_expand);

        } else {
            groupIndicator_img
                    .setBackgroundResource(R.drawable.group_collaps);


        }

        return convertView;
    }

    @SuppressLint("NewApi")
    private void setGroupIndicator() {
        int indicatorWidth = _context.getResources()
                .getDrawable(R.drawable.group_indicator).getMinimumWidth();
        int startbound = expandableList.getWidth() - indicatorWidth;
        int endbound = expandableList.getWidth();
        if (Build.VERSION.SDK_INT < 18) {

            expandableList.setIndicatorBounds(startbound, endbound);
        } else {
            expandableList.setIndicatorBoundsRelative(startbound, endbound);
        }

    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Converts dp to pixels: 10 at density 1.5 gives (int)(15 + 0.5) = 15.
     */
    public int GetPixelsFromDips(float dips) {
        // Get the screen's density scale
        final float scale = _context.getResources().getDisplayMetrics().density;

        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);

    }

    /**
     * Returns the header from whichever group was bound last, or null before any group view has
     * been built.
     */
    public TextView getHeaderTextView() {
        return lblListHeader;
    }
}
