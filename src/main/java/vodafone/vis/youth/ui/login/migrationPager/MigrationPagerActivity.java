/*
 * Offers a four-page tutorial pager with two choices. Migrate closes this screen and opens the
 * plans list; later closes it and opens the dashboard. onCreate inflates the layout, gets the data
 * store and context, wires the views and buttons in initViews, then hands the root view to the
 * base activity. The pages reuse the login tutorial's models and are shown through
 * MigrationPagerItemFragment. Pressing back leads to the dashboard, just like the later button.
 */
package vodafone.vis.youth.ui.login.migrationPager;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.LoginPagerItemModel;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;

public class MigrationPagerActivity extends BaseActivity {

    private ViewPager mPager;
    private MigrationPagerAdapter mAdapter;
    private CirclePageIndicator mIndicator;
    private Button migrate_btn, later_btn;
    private View rootView;
    private DataStore dataStore;
    private Context mContext;
    boolean commingFromPlansTologin = false;
    Bundle bundle ;

    TextView migrationDesTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.migrate_pager, null);
        dataStore = DataStore.getInstance(this);
        // mContext has to be set before initViews, because getFragments passes it to each
        // newInstance call.
        mContext = this;
        initViews(rootView);
        setActivityView(rootView);

    }

    private void initViews(View view) {
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);

        migrate_btn = (Button) view.findViewById(R.id.migrate_bt);
        later_btn = (Button) view.findViewById(R.id.later_bt);
        migrationDesTextView = (TextView) view.findViewById(R.id.migration_desc);

        // The list is created here, before getFragments fills it through setModelList.
        mItemModelList = new ArrayList<>();


        migrate_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is finished instead of staying under the plans list.
                MigrationPagerActivity.this.finish();
                ScreenManager.startActivity(new YouthPlansListActivity());
            }
        });

        later_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // As with migrate, this screen is closed before the dashboard opens.
                MigrationPagerActivity.this.finish();
                ScreenManager.startActivity(new DashboardActivity());
            }
        });

        // The pager uses the activity's support fragment manager, and one fragment per model gives
        // four pages.
        mAdapter = new MigrationPagerAdapter(getFragments(), getSupportFragmentManager());
        mPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mPager);

        // Sizes are in dp scaled by density. At a density of 3.0 the dots get a 21 px radius and a
        // 6 px stroke.
        final float density = getResources().getDisplayMetrics().density;

        mIndicator.setBackgroundColor(Color.WHITE);
        mIndicator.setRadius(7 * density);
        mIndicator.setPageColor(Color.parseColor("#f4f4f4"));
        mIndicator.setFillColor(Color.parseColor("#cccccc"));
        mIndicator.setStrokeColor(Color.parseColor("#f4f4f4"));
        mIndicator.setStrokeWidth(2 * density);

    }

    private List<LoginPagerItemModel> mItemModelList;

    private ArrayList<MigrationPagerItemFragment> getFragments() {
        setModelList();

        ArrayList<MigrationPagerItemFragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < mItemModelList.size(); i++) {
            mFragmentList.add(MigrationPagerItemFragment.newInstance(mItemModelList.get(i), mContext));
        }
        return mFragmentList;
    }

    /**
     * These are the same four entries as the login tutorial. Clearing first keeps the count at
     * four if this is called again.
     */
    private void setModelList() {
        mItemModelList.clear();
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img1", getResources().getString(R.string.youth_mobile_app), getResources().getString(R.string.youth_mobile_app_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img2", getResources().getString(R.string.shopping), getResources().getString(R.string.shopping_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img3", getResources().getString(R.string.telecom_gif), getResources().getString(R.string.telecom_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img4", getResources().getString(R.string.in_community), getResources().getString(R.string.in_community_desc)));
    }

    @Override
    public void onBackPressed() {
        // Back then finishes this screen and opens the dashboard instead of returning to the
        // previous screen.
        super.onBackPressed();

        finish();
        ScreenManager.startActivity(new DashboardActivity());
    }
}
