/*
 * Builds the sliding menu's list as soon as the object is constructed. It pairs five resource
 * titles with icons and passes them, a contact model and the open-slide callback to a
 * SlideListAdapter. That adapter is then attached to the given ListView.
 */
package vodafone.vis.youth.ui.slidingmenu;

import android.app.Activity;
import android.widget.ListView;

import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.slidemenu.SlideContactModel;
import vodafone.vis.youth.data.model.slidemenu.SlideListModel;
import vodafone.vis.youth.ui.OpenSlideList;

/**
 * Builds and sets the SlidingMenu content
 */
public class SlideListContent {

    private Activity mActivity;
    private ListView mListView;
    private SlideListAdapter mAdapter;
    private ArrayList<SlideListModel> mSlideData;
    private SlideContactModel mSlideContact;
    private OpenSlideList mOpenSlide;

    public SlideListContent(Activity activity, ListView listView, OpenSlideList openSlide) {
        this.mActivity = activity;
        this.mListView = listView;
        this.mOpenSlide = openSlide;
        // Setup runs right away, so the activity's resources and the list view must be ready when
        // this object is created.
        setUpListContent();

    }

    private void setUpListContent() {
        // Load item titles from resources
        String[] itemString = mActivity.getResources().getStringArray(R.array.slideListItems);
        mSlideContact = new SlideContactModel("");
        mSlideData = new ArrayList<>();
        // Titles are read by index 0 to 4, so the slideListItems array needs at least five entries
        // or this throws ArrayIndexOutOfBoundsException. Each title's icon is fixed by its index
        // here.
        mSlideData.add(new SlideListModel(itemString[0], R.drawable.left_nav_home));
        mSlideData.add(new SlideListModel(itemString[1], R.drawable.left_nav_plan));
        mSlideData.add(new SlideListModel(itemString[2], R.drawable.left_nav_mycontacts));
        mSlideData.add(new SlideListModel(itemString[3], R.drawable.left_nav_setting));
        mSlideData.add(new SlideListModel(itemString[4], R.drawable.left_nav_logout));
        mAdapter = new SlideListAdapter(mActivity, mSlideContact, mSlideData, mOpenSlide);
        mListView.setAdapter(mAdapter);
    }


}
