/*
 * Shows the FAQ list. It uses the local cache while that cache is under six days old and
 * non-empty. Otherwise, when online, it fetches the list from the server and caches the result
 * together with the fetch time. onCreate wires the list in initViews before handing the view to
 * the base activity. prepareListData, called from initViews, chooses between cache and server.
 * Both paths end by building a new ExpandableListAdapter over the model and setting it on the
 * list.
 */
package vodafone.vis.youth.ui.faqupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;
import vodafone.vis.youth.ui.faqupdate.task.FaqTask;

public class FAQActivity extends BaseActivity {

    private Activity mActivity = this;
    DataStore mDataStore;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;

    FaqUpdateModel mFaqModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN FAQ Screen", "FAQs Section");
        View view = getLayoutInflater().inflate(R.layout.activity_faq, null);
        initViews(view);
        setActivityView(view);
        ScreenManager.pushToBackStack(mActivity);
    }

    private void initViews(View view) {

        actionBarTitle.setText(getResources().getString(R.string.dash_faq_txt));
        mDataStore = DataStore.getInstance(mActivity);
        expListView = (ExpandableListView) view.findViewById(R.id.expand_listview);
        // Must run after expListView is found, because both loading paths set the adapter on it.
        prepareListData();

        // Listview Group click listener
        expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning false leaves the click unhandled, so the list still expands or
                // collapses the group by default.
                return false;
            }
        });

        // Listview Group expanded listener
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // Sets the same divider drawable again each time any group expands. Collapsing
                // does not undo it.
                expListView.setDivider(FAQActivity.this.getResources().getDrawable(R.drawable.line_separator));

            }
        });

        // Listview Group collasped listener
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGroupCollapse(int groupPosition) {
            }
        });
        // Listview on child click listener
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {

                // Returning false lets the list apply its default child-click handling.
                return false;
            }
        });

    }

    private void prepareListData() {
        // The cache is read online and offline alike; only the server call needs the network.
        // 518400000 ms is 6 × 24 × 3600 × 1000, that is six days.
        System.out.println("days :518400000 saved date :" + mDataStore.getFaqLastUpdateTime() + "current date : " + System.currentTimeMillis());
        // A saved time of 0 or less means no fetch has been recorded yet, so the server is
        // called when online.
        if (mDataStore.getFaqLastUpdateTime() > 0) {
            // cached FAQ data stays valid for six days
            if (System.currentTimeMillis() - mDataStore.getFaqLastUpdateTime() < 518400000L && (mDataStore.getFaqLocalData() != null && mDataStore.getFaqLocalData().getFaqQuestionList().size() != 0)) {
                // Example: a fetch saved at time t and checked at t plus 518399999 ms uses the
                // cache. At t plus 518400000 or later, or when the cached list is null or empty,
                // the server is called instead.
                getFaqFromCashed();

            } else {

                callFaqTask();
            }
        } else {
            callFaqTask();
        }

    }

    private void getFaqFromCashed() {
        mFaqModel = mDataStore.getFaqLocalData();
        // If the cache is null here, the list is left without an adapter, and no fetch is
        // attempted.
        if (mFaqModel != null) {
            listAdapter = new ExpandableListAdapter(mActivity, mFaqModel, expListView);
            expListView.setAdapter(listAdapter);
        }

    }

    private void callFaqTask() {
        // When offline, nothing is fetched. Because this path is only taken when the cache was not
        // used, the list then has no adapter at all.
        if (!ScreenManager.isOnline())
            return;
        new FaqTask(mActivity, new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object object) {
                // A null result is ignored, so the cache and its timestamp change only when a
                // non-null model arrives.
                if (object != null) {
                    mFaqModel = (FaqUpdateModel) object;
                    mDataStore.saveFaqLocally(mFaqModel);
                    // Stored right after the model, so the six-day check in prepareListData counts
                    // from this fetch.
                    mDataStore.setFaqLastUpdateTime(System.currentTimeMillis());

                    // setting list adapter
                    listAdapter = new ExpandableListAdapter(mActivity, mFaqModel, expListView);
                    expListView.setAdapter(listAdapter);


                }
            }
        }).execute();


    }

}
