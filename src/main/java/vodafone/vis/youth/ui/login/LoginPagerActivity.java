/*
 * Shows a swipeable four-page welcome tutorial with a dot indicator and two buttons. One button
 * starts mobile number validation for a new account; the other opens the sign-in screen. onCreate
 * reads an optional flag from the launch extras, builds the view through initComponents, then
 * hands the inflated root to the base activity. The flag decides whether those extras are passed
 * on to the sign-in screen or dropped. The activity adds itself to the ScreenManager back stack
 * during setup and removes itself in onDestroy.
 */
package vodafone.vis.youth.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.model.login.LoginPagerItemModel;
import vodafone.vis.youth.ui.mobilevalidation.MobileValidationActivity;

public class LoginPagerActivity extends BaseActivity {

    private ViewPager mPager;
    private LoginAdapter mAdapter;
    private CirclePageIndicator mIndicator;

    private Button signin_bt, new_bt;

    private View rootView;
    boolean commingFromPlansTologin = false;
    Bundle bundle ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Login Welcome Screen", "Login Section");
        // The list must exist before initComponents runs, because getFragments fills it through
        // setModelList.
        mItemModelList = new ArrayList<>();
        bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // getBoolean returns false when the key is absent, so the flag is on only when the
            // caller sets it.
            commingFromPlansTologin = bundle.getBoolean(Constant.commingFormPlansToLogin);
        }

        rootView = getLayoutInflater().inflate(R.layout.activity_login_pager, null);
        initComponents(rootView);
        setActivityView(rootView);
    }

    private void initComponents(View view) {
        actionBarTitle.setText(getResources().getString(R.string.login));
        mPager = (ViewPager) view.findViewById(R.id.pager);
        mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        new_bt = (Button) view.findViewById(R.id.new_bt);
        signin_bt = (Button) view.findViewById(R.id.sign_bt);
        new_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is the same rule as the sign-in button: the extras survive only for callers
                // that set the flag.
                if(!commingFromPlansTologin){
                    bundle = null;
                }
                setOmnitureStartJourney("IN Login Welcome Screen","Login Section","Create Account Journey");

                ScreenManager.startActivity(new MobileValidationActivity());
            }
        });

        signin_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!commingFromPlansTologin){
                    bundle = null;
                }
                // With the flag false, LoginActivity starts with a null bundle. With it true, it
                // gets the extras this screen was opened with, unchanged.
                ScreenManager.startActivity(new LoginActivity(),bundle);

            }
        });

        // There is one fragment per model, so the pager gets four pages.
        mAdapter = new LoginAdapter(getFragments(), mFragmentManager);
        mPager.setAdapter(mAdapter);

        mIndicator.setViewPager(mPager);

        // Radius and stroke are given in dp and scaled by the screen density. At a density of 2.0
        // the dots get a 14 px radius and a 4 px stroke.
        final float density = getResources().getDisplayMetrics().density;

        mIndicator.setBackgroundColor(Color.WHITE);
        mIndicator.setRadius(7 * density);
        mIndicator.setPageColor(Color.parseColor("#f4f4f4"));
        mIndicator.setFillColor(Color.parseColor("#cccccc"));
        mIndicator.setStrokeColor(Color.parseColor("#f4f4f4"));
        mIndicator.setStrokeWidth(2 * density);

        // Pager listener over indicator
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // The indicator passes the pager's page events on to this listener, and all three
            // callbacks are left empty.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Registering on the ScreenManager stack lets onDestroy remove this entry by class name.
        ScreenManager.pushToBackStack(this);
    }

    private List<LoginPagerItemModel> mItemModelList;

    private ArrayList<LoginPagerItemFragment> getFragments() {
        setModelList();

        ArrayList<LoginPagerItemFragment> mFragmentList = new ArrayList<>();
        for (int i = 0; i < mItemModelList.size(); i++) {
            mFragmentList.add(LoginPagerItemFragment.newInstance(mItemModelList.get(i), LoginPagerActivity.this));
        }
        return mFragmentList;
    }

    /**
     * Clearing first keeps exactly four entries if this runs again. Each entry pairs a drawable
     * name, which the item fragment resolves at runtime, with a title and a description string.
     */
    private void setModelList() {
        mItemModelList.clear();
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img1", getResources().getString(R.string.youth_mobile_app), getResources().getString(R.string.youth_mobile_app_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img2", getResources().getString(R.string.shopping), getResources().getString(R.string.shopping_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img3", getResources().getString(R.string.telecom_gif), getResources().getString(R.string.telecom_desc)));
        mItemModelList.add(new LoginPagerItemModel("login_tutorial_img4", getResources().getString(R.string.in_community), getResources().getString(R.string.in_community_desc)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The entry is removed without finishing, because the activity is already being destroyed.
        ScreenManager.removeActivityFromStackWithoutFinish(LoginPagerActivity.class.getName());
    }
}
