/*
 * Builds the account menu screen. onCreate inflates the layout and calls initViews, which shows
 * the user's nice name, picks the menu entries from the customer type and login state as Category
 * objects in mList, and hands that list to GridViewAdapter. A tap is dispatched on the tapped
 * cell's view id, which the adapter sets from the Category id, so the constants below link the
 * item builders to the click switch. The plan entry first fetches plans in the background and only
 * then opens a screen. onResume refreshes the grid and title, and onDestroy clears a static usage
 * cache and takes this screen off the ScreenManager back stack.
 */
package vodafone.vis.youth.ui.myaccount;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import utilities.LocaleUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.category.Category;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.plans.YouthPlans;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.ui.dashboard.DashBoardItemsAction;
import vodafone.vis.youth.ui.myaccount.editprofile.EditProfileActivity;
import vodafone.vis.youth.ui.myaccount.myusage.INMyUsageActivity;
import vodafone.vis.youth.ui.myaccount.myusage.MyUsageActivity;
import vodafone.vis.youth.ui.myaccount.recharge.RechargeActivity;
import vodafone.vis.youth.ui.myaccount.thresholds.ThresholdsActivity;
import vodafone.vis.youth.ui.plans.PlanSelectedDetailsActivity;
import vodafone.vis.youth.ui.plans.PlansController;
import vodafone.vis.youth.ui.plans.tasks.YouthPlansTask;

public class MyAccountActivity extends BaseActivity {
    /**
     * Menu ids, stored on each Category and then on its grid cell. The click switch matches on
     * these values, so they must stay distinct; two items with one id would open the same screen.
     */
    public static final int MYUSAGE = 0;
    public static final int MYBUNDLES = 1;
    public static final int MYBALANCE = 2;
    public static final int RECHAREG = 3;
    public static final int THRESHOLD = 4;
    public static final int MYPLAN = 5;
    public static final int EDITPROFILE = 6;
    private TextView mTitle;
    /**
     * Filled by plansMapper with four entries keyed 123 to 126; each key equals the first argument
     * of its model.
     */
    HashMap<Integer, PlanStaticProperitiesModel> plansConstants;
    /**
     * The m grid view.
     */
    private GridView mGridView;
    /**
     * The grid menu items.
     */
    private ArrayList<Category> mList;

    /**
     * The adapter.
     */
    private GridViewAdapter adapter;
    /**
     * The m context.
     */
    private Activity mActivity = this;
    /**
     * Scratch reference that each set*Item method reassigns; after building the menu it points at
     * the last item added.
     */
    private Category category;
    View rootView = null;
    private DataStore dataStore;
    private AccountInfoModel mAccountModel;
    /**
     * Only read in getYouthItems, where a null value or a null current plan selects the five-item
     * youth menu.
     */
    private TelecomUsageModel telecomeUsageModel;

    /**
     * Runs after onCreate, so dataStore, mTitle and adapter are already set. The account data is
     * read again on every resume, so the title shows the latest stored nice name, here padded with
     * a space on each side, unlike the first set in initViews.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mAccountModel = dataStore.getExistingUserLocalData();
        mTitle.setText(" " + mAccountModel.getUserModel().getNiceName() + " ");
    }

    /**
     * initViews must finish before setActivityView and before onResume, which relies on the fields
     * it assigns. The push to the back stack is undone by class name in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setOmnitureName("IN My Account Screen","MyAccount Section");
        rootView = getLayoutInflater().inflate(R.layout.activity_myaccount, null);
        initViews(rootView);
        ScreenManager.pushToBackStack(this);
        setActivityView(rootView);
    }

    /**
     * Sets up the title, plan mapping and the grid menu.
     */
    private void initViews(View rootView) {

        // actionBarTitle is not declared here, so it comes from BaseActivity.
        actionBarTitle.setText(getResources().getString(R.string.my_account));


        mTitle = (TextView) rootView.findViewById(R.id.myaccount_title);
        // dataStore is kept in a field because onResume reads it later; the other helpers call
        // DataStore.getInstance again instead.
        dataStore = DataStore.getInstance(mActivity);
        mAccountModel = dataStore.getExistingUserLocalData();
        mTitle.setText(mAccountModel.getUserModel().getNiceName());
        mList = new ArrayList<Category>();
        plansMapper();

         /*
         * setting orders to items which appear in grid menu */
        mGridView = (GridView) rootView.findViewById(R.id.myaccount_gridView);
        // Needs mGridView found first, because it ends by attaching the new adapter to it.
        setGridViewItems();

        // Dispatches on view.getId(), not position, because each user type gets a different list
        // and order. For example, a PRE customer who is neither youth nor IN sees balance at
        // position 0, while an IN user sees usage there.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long viewId) {
                /*
                 * if User select item now, find out user's selected
				 * item which he/she choose from grid menu  */
                switch (view.getId()) {
                    // Opens the bundles page in the in-app internet screen, titled with the
                    // bundles screen-name string.
                    case MYBUNDLES:
                        if (LocaleUtility.getApplicationLocale(MyAccountActivity.this).equals(LocaleUtility.ARABIC)) {
                        }
                        ScreenManager.startInternetActivity("http://bundles.example/internet", MyAccountActivity.this.getResources().getString(R.string.bundles_screen_name));
                        break;
                    // The balance and recharge entries both start RechargeActivity.
                    case MYBALANCE:
                        ScreenManager.startActivity(new RechargeActivity(), true);
                        break;
                    case RECHAREG:
                        ScreenManager.startActivity(new RechargeActivity(), true);
                        break;
                    case THRESHOLD:
                        ScreenManager.startActivity(new ThresholdsActivity(), true);
                        break;
                    // Starts nothing at once; the screen opens from the callback of the background
                    // plans task, if at all.
                    case MYPLAN:
                        callPlanActivity();
                        break;
                    case EDITPROFILE:
                        ScreenManager.startActivity(new EditProfileActivity(), true);
                        break;
                    // The login state is read at tap time: IN users get INMyUsageActivity, all
                    // others MyUsageActivity. setMyUsageItem and setINUsageItem both use id
                    // MYUSAGE, so both land here.
                    case MYUSAGE:
                        if (DataStore.getInstance(MyAccountActivity.this).getLoginState() == DataStore.LOGIN_IN)
                            ScreenManager.startActivity(new INMyUsageActivity(), true);
                        else
                            ScreenManager.startActivity(new MyUsageActivity(), true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Fetches plans asynchronously and opens details of the plan matching the user's own service
     * class code. Only codes 752, 754, 756, 758 and 760 proceed. Any other code, or one missing
     * from the fetched list, shows a please-wait toast.
     */
    private void callPlanActivity() {

        // The callback gets the task's result as an Object and casts it to YouthPlans; the plans
        // come from the task, not from the plansConstants field.
        new YouthPlansTask(this, new AsyncCallBack() {

            @Override
            public void onAsyncTaskFinished(Object object) {
                YouthPlanItem item = null;
                YouthPlans youthPlans = (YouthPlans) object;
                long servicCode = youthPlans.getServiceClassCode();
                Bundle bundle = new Bundle();
                // Example: a user code of 756 passes this check and is searched for in the list; a
                // code of 733 goes straight to the toast in the else branch.
                if (servicCode == 752L || servicCode == 754L || servicCode == 756L || servicCode == 758L || servicCode == 760L) {
                    // Linear search for the first plan whose code equals the user's. If no entry
                    // matches, item stays null and the please-wait toast is shown.
                    for (int i = 0; i < youthPlans.getYouthPlansList().size(); i++) {
                        if (youthPlans.getYouthPlansList().get(i).getServiceClassCode() == servicCode) {
                            item = youthPlans.getYouthPlansList().get(i);
                            break;
                        }
                    }
                    if (item == null) {
                        ToastUtil.ShowToast(getResources().getString(R.string.please_wait), MyAccountActivity.this);
                        return;
                    }
                    // The key is narrowed to int to look up the plans' static properties, which
                    // PlansController keys by service class code.
                    Integer planKey = (int) item.getServiceClassCode();
                    bundle.putSerializable(Constant.SELECTED_PLAN_SERIALIZABLE, item);
                    // A new PlansController is built on each call and its map is looked up with
                    // the narrowed key; the result goes in the bundle with the chosen plan item.
                    bundle.putSerializable(Constant.SELECTED_PLAN_PROPERTY_SERIALIZABLE, new PlansController().plansMapper().get(planKey));
                    bundle.putBoolean(Constant.MY_PLAN, true);
                    // The MY_PLAN flag set above marks the details screen as opened for the user's
                    // own plan.
                    ScreenManager.startActivity(new PlanSelectedDetailsActivity(), bundle);
                } else {
                    ToastUtil.ShowToast(getResources().getString(R.string.please_wait), MyAccountActivity.this);
                }
            }
        }).execute();
    }

    /**
     * Four fixed plan entries, each with an icon drawable, a hex colour string and a border
     * drawable; all four are added again on each call, replacing the map.
     */
    private void plansMapper() {
        plansConstants = new HashMap<Integer, PlanStaticProperitiesModel>();
        PlanStaticProperitiesModel dailyPlan = new PlanStaticProperitiesModel(123, R.drawable.daily, "#415467", R.drawable.btn_daily_border);
        PlanStaticProperitiesModel thirtyPlan = new PlanStaticProperitiesModel(124, R.drawable.monthy30, "#227EBC", R.drawable.btn_monthly30_border);
        PlanStaticProperitiesModel sixtyPlan = new PlanStaticProperitiesModel(125, R.drawable.monthy60, "#44AFC0", R.drawable.btn_monthly60_border);
        PlanStaticProperitiesModel payAsPlan = new PlanStaticProperitiesModel(126, R.drawable.pay_as_you_go, "#D35300", R.drawable.btn_pay_as_you_go_border);
        plansConstants.put(123, dailyPlan);
        plansConstants.put(124, thirtyPlan);
        plansConstants.put(125, sixtyPlan);
        plansConstants.put(126, payAsPlan);
    }

    /**
     * Clears mList first, so the menu is rebuilt from scratch rather than appended to. Youth login
     * takes the youth menu; any other state takes the non-youth menu.
     */
    private void setArrayItems() {
        mList.clear();
        if (dataStore.getLoginState() == DataStore.LOGIN_YOUTH) {
            getYouthItems();
        } else {
            getNonYouthItems();
        }
    }

    /**
     * Appends to mList without clearing. With a current youth plan whose code is 733, the menu is
     * balance, plan and profile; in any other case it is usage, balance, threshold, plan and
     * profile.
     */
    private void getYouthItems() {
        if (telecomeUsageModel != null && telecomeUsageModel.getCurrentYouthPlanModel() != null && telecomeUsageModel.getCurrentYouthPlanModel().getServiceClassCode() == 733L) {
            setBalanceItem();
            setMyPlanItem();
            setEditProfileItem();
        } else {
            setMyUsageItem();
            setBalanceItem();

            setThreshold();
            setMyPlanItem();
            setEditProfileItem();
        }
    }

    /**
     * A role list containing "PRE" gives balance, recharge and profile; else one with "POSTPAID"
     * gives profile only. Any other role closes the screen with finish().
     */
    private void getNonYouthItems() {
        if (DataStore.getInstance(mActivity).getExistingUserLocalData() != null && DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel() != null && DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getRoles() != null && DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getRoles().contains("PRE")) {
            setBalanceItem();
            setRechargeItem();
            setEditProfileItem();
        } else if (DataStore.getInstance(mActivity).getExistingUserLocalData().getUserModel().getRoles().contains("POSTPAID")) {
            setEditProfileItem();
        } else {
            /* no known role: close this screen */
            finish();
        }
    }

    private void setMyUsageItem() {
        // A new Category per item is required because mList keeps references; reusing one object
        // would make every cell show the last item. The image string is a drawable name that the
        // adapter resolves with getIdentifier.
        category = new Category();
        category.setTitle(getResources().getString(R.string.myusage));
        category.setImage("myaccount_usage");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_my_usage_selector));
        category.setAction(DashBoardItemsAction.MY_USAGE_ACTIVITY);
        category.setId(MYUSAGE);
        mList.add(category);
    }

    /**
     * Same as setMyUsageItem except for the IN usage action.
     */
    private void setINUsageItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.myusage));
        category.setImage("myaccount_usage");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_my_usage_selector));
        category.setAction(DashBoardItemsAction.IN_USAGE_ACTIVITY);
        category.setId(MYUSAGE);
        mList.add(category);
    }

    private void setMyPlanItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.myplan));
        category.setImage("myaccount_plan");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_my_plan_selector));
        category.setAction(DashBoardItemsAction.YOUTH_PLANS_ACTIVITY);
        category.setId(MYPLAN);
        mList.add(category);
    }

    private void setRechargeItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.recharge));
        category.setImage("myaccount_recharge");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_recharge_selector));
        category.setAction(DashBoardItemsAction.RECHARGE_ACTIVITY);
        category.setId(RECHAREG);
        mList.add(category);
    }

    /**
     * Sets no action, unlike the other builders; its tap is handled only by the MYBALANCE id.
     */
    private void setBalanceItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.mybalance));
        category.setImage("dash_balance");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_recharge_selector));
        category.setId(MYBALANCE);
        mList.add(category);
    }

    private void setEditProfileItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.edit_myprofile));
        category.setImage("myaccount_edit_profile");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_plans_selector));
        category.setAction(DashBoardItemsAction.MY_PROFILE_ACTIVITY);
        category.setId(EDITPROFILE);
        mList.add(category);
    }

    private void setBundleItem() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.bundle_txt));
        category.setImage("bundles_dashboard");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashboard_bundle_selector));
        category.setAction(DashBoardItemsAction.IN_BUNDLE_ACTIVITY);
        category.setId(MYBUNDLES);
        mList.add(category);
    }

    /**
     * The action is MY_USAGE_ACTIVITY, but the click switch reads only the id, so this cell opens
     * ThresholdsActivity.
     */
    private void setThreshold() {
        category = new Category();
        category.setTitle(getResources().getString(R.string.threshold_txt));
        category.setImage("threshold_icon");
        category.setText_color(getResources().getColor(R.color.white));
        category.setDrawable(mActivity.getResources().getDrawable(R.drawable.dashbord_contacts_selector));
        category.setAction(DashBoardItemsAction.MY_USAGE_ACTIVITY);
        category.setId(THRESHOLD);
        mList.add(category);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clears the static TelecomUsageModel.mTelecomUsage, so its usage data is gone once this
        // screen is destroyed.
        TelecomUsageModel.mTelecomUsage = null;
        ScreenManager.removeActivityFromBackStack(MyAccountActivity.class.getName());
    }

    /**
     * Customer types without "PRE" get only the profile item. PRE customers who are neither youth
     * nor IN get balance and profile; IN gets usage, bundles, balance, plan and profile; youth
     * goes through getYouthItems.
     */
    private void setGridViewItems() {
        if (!DataStore.getInstance(this).getExistingUserLocalData().getUserModel().getCustomerType().contains("PRE")) {
            setEditProfileItem();
        } else {
            if (DataStore.getInstance(this).getLoginState() != DataStore.LOGIN_YOUTH && DataStore.getInstance(this).getLoginState() != DataStore.LOGIN_IN) {
                setBalanceItem();
                setEditProfileItem();
            } else if (DataStore.getInstance(this).getLoginState() == DataStore.LOGIN_IN) {
                setINUsageItem();
                setBundleItem();
                setBalanceItem();
                setMyPlanItem();
                setEditProfileItem();
            } else {
                getYouthItems();
            }
        }
        // The adapter holds the same mList instance, so any change to mList needs
        // notifyDataSetChanged before the grid shows it.
        adapter = new GridViewAdapter(mActivity, mList);
        mGridView.setAdapter(adapter);
    }
}
