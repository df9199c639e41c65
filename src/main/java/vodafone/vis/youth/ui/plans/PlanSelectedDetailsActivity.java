/*
 * Shows the details of one youth plan and lets the user start migrating to it. The plan arrives as
 * a serialized extra. Its service class code is the key into PlansController's static property
 * map, which supplies the icon, and mapPlan fills in bundle, data and clarification texts for five
 * specific codes. The body is built from stacked rows: in-community minutes, optional
 * out-community minutes, data, and a detailed description. The button first asks a logged-out user
 * to log in, keeping the plan in DataStore. A logged-in user goes to LocalProfileUpdateTask in
 * Migrate mode. When the plan is the user's own, the button is hidden.
 */
package vodafone.vis.youth.ui.plans;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import utilities.LocaleUtility;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.ui.LocalProfileUpdateTask;
import vodafone.vis.youth.ui.login.LoginPagerActivity;

public class PlanSelectedDetailsActivity extends BaseActivity implements OnClickListener {
	private LinearLayout planItemsLL;
	private TextView planNameTv, planDescTv;
	private Button getThisPlanBtn;
	private ImageView planICon;
	/**
	 * Maps the int form of a plan's service class code to its static display properties, such as
	 * the icon.
	 */
	HashMap<Integer, PlanStaticProperitiesModel> plansConstants;
	private YouthPlanItem selectedPlanModel;
	private View planDetailsView;
	private LinearLayout itemLL;
	private TextView itemTitle, itemDesc;
	private ImageView itemICon;
	/**
	 * The selected plan's service class code, narrowed from long to int so it can be used as the
	 * map key.
	 */
	Integer planKey;
	private PlansController plansController;
	private PlanStaticProperitiesModel planPropertyModel;
	/**
	 * True when this screen shows the user's current plan; it hides the get-this-plan button and
	 * changes the tracked screen name.
	 */
	boolean myPlan = false;
	/**
	 * Request code for the login pager, checked again in onActivityResult.
	 */
	private int LOGIN_ACTIVITY_REQUEST_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		plansController = new PlansController();
		// Needs extras carrying the plan; the later calls depend on this model not being null.
		selectedPlanModel = (YouthPlanItem) getIntent().getExtras().getSerializable(Constant.SELECTED_PLAN_SERIALIZABLE);
		plansConstants = plansController.plansMapper();
		planKey = (int) selectedPlanModel.getServiceClassCode();
		// Null when the code has no entry in the map.
		planPropertyModel = plansConstants.get(planKey);
		// Bundle.getBoolean returns false when the extra is missing, so the screen then acts as
		// plan details with the button shown.
		myPlan = getIntent().getExtras().getBoolean(Constant.MY_PLAN);
		// Inflated with no parent here and filled in by init; setActivityView attaches it at the
		// end of init.
		planDetailsView = getLayoutInflater().inflate(R.layout.activity_plan_details, null);
		if (myPlan) {
			setOmnitureName("IN My Plan Screen", "MyAccount Section");
		}
		else {
			setOmnitureName("IN Plan Details Screen", "Plans Section");
		}
		init();

	}

	private void init() {
		// actionBarTitle is inherited from BaseActivity.
		actionBarTitle.setText(getResources().getString(R.string.dash_youth_txt));
		planItemsLL = (LinearLayout) planDetailsView.findViewById(R.id.plan_items_details_ll);
		planNameTv = (TextView) planDetailsView.findViewById(R.id.pd_plan_name_tv);
		planDescTv = (TextView) planDetailsView.findViewById(R.id.pd_plan_desc_tv);
		getThisPlanBtn = (Button) planDetailsView.findViewById(R.id.pd_get_this_plan_btn);
		// mapPlan changes the same plan object and returns it, so the extra's object carries the
		// added texts from here on.
		selectedPlanModel=mapPlan(selectedPlanModel);
		getThisPlanBtn.setOnClickListener(this);
		if (myPlan) {
			getThisPlanBtn.setVisibility(View.GONE);
		}
		else
			getThisPlanBtn.setVisibility(View.VISIBLE);
		planICon = (ImageView) planDetailsView.findViewById(R.id.plan_icon);

		// The name and button use the DataStore language, where anything other than "en" gets the
		// Arabic texts; the rows below use LocaleUtility instead.
		if (DataStore.getInstance(this).getLocal().equals("en")) {
			planNameTv.setText(selectedPlanModel.getPlanNameEn());

			planDescTv.setText(selectedPlanModel.getDescriptionEn());
			getThisPlanBtn.setText(getString(R.string.pd_get_this_plan_btn_txt) + " " + selectedPlanModel.getPlanNameEn());
		}
		else {

			// Puts the rtl string resource on both sides of the Arabic name.
			String name = getString(R.string.rtl) + selectedPlanModel.getPlanNameAr() + getString(R.string.rtl);
			planNameTv.setText(name);
			// Needs a non-null Arabic name. Every "IN" is removed and the button adds "IN " back:
			// a name like "IN X" becomes " X", so the button ends with "IN  X".
			String plan = selectedPlanModel.getPlanNameAr().replace("IN", "");
			planDescTv.setText(selectedPlanModel.getDescriptionAr());

			getThisPlanBtn.setText(getString(R.string.pd_get_this_plan_btn_txt) + "  " + "IN " + plan);
		}

		// Codes missing from the map fall back to the monthy30 drawable.
		planICon.setImageDrawable(getResources().getDrawable(
				plansConstants.get(planKey) == null ? R.drawable.monthy30 : plansConstants.get(planKey).getPlanImageID()));

		// Each instantiateNewItemLL call replaces the row fields, so every row has to be filled
		// and added before the next call; rows appear in call order.
		instantiateNewItemLL();
		itemTitle.setText(getResources().getString(R.string.mintues_txt));
		if (LocaleUtility.getApplicationLocale(this).equals(LocaleUtility.ARABIC))
			itemDesc.setText(selectedPlanModel.getInMinutesSummaryAr());
		else
			itemDesc.setText(selectedPlanModel.getInMinutesSummaryEn());

		itemICon.setImageDrawable(getResources().getDrawable(R.drawable.min_sms));

		planItemsLL.addView(itemLL);

		// Only adds a second minutes row, for the out-community minutes, when those units are
		// non-empty.
		if (selectedPlanModel.getOutCommunityUnits() != null && !selectedPlanModel.getOutCommunityUnits().equals("")) {

			instantiateNewItemLL();
			itemTitle.setText(getResources().getString(R.string.usage_out_comm));
			itemDesc.setText(selectedPlanModel.getOutCommunityUnits() + " " + getString(R.string.usage_unit_minutes));
			itemICon.setImageDrawable(getResources().getDrawable(R.drawable.min_sms));

			planItemsLL.addView(itemLL);

		}
		instantiateNewItemLL();
		itemTitle.setText(getResources().getString(R.string.pd_plan_item_internet));
		if (LocaleUtility.getApplicationLocale(this).equals(LocaleUtility.ARABIC))

			itemDesc.setText(selectedPlanModel.getInDataSummaryAr());
		else
			itemDesc.setText(selectedPlanModel.getInDataSummaryEn());
		itemICon.setImageDrawable(getResources().getDrawable(R.drawable.data));

		planItemsLL.addView(itemLL);

		instantiateNewItemLL();
		// The detailed-description row hides its title and icon and shows only the text.
		itemTitle.setVisibility(View.GONE);
		if (LocaleUtility.getApplicationLocale(this).equals(LocaleUtility.ARABIC))
			itemDesc.setText(selectedPlanModel.getDetailedDescAr());
		else
			itemDesc.setText(selectedPlanModel.getDetailsDescEn());
		itemICon.setVisibility(View.GONE);
		planItemsLL.addView(itemLL);

		// Hands the finished view to BaseActivity and records this screen in ScreenManager's
		// stack, which onDestroy removes it from.
		setActivityView(planDetailsView);
		ScreenManager.pushToBackStack(this);

	}

	/**
	 * Inflates a new pd_plan_item row and points the four item fields at it, dropping the earlier
	 * references.
	 */
	public void instantiateNewItemLL() {
		itemLL = (LinearLayout) getLayoutInflater().inflate(R.layout.pd_plan_item, null);
		itemTitle = (TextView) itemLL.findViewById(R.id.pd_plan_item_title_tv);
		itemDesc = (TextView) itemLL.findViewById(R.id.pd_plan_item_desc_tv);
		itemICon = (ImageView) itemLL.findViewById(R.id.pd_plan_item_icon);

	}

	@Override
	public void onClick(View v) {
		if (v == getThisPlanBtn) {
			// A logged-out user gets the login pager for a result. The plan and flag are stored in
			// DataStore so ConfirmationPlanActivity can pick the plan up when it is started
			// without extras.
			if (DataStore.getInstance(this).getLoginState() == DataStore.NOT_LOGGEDIN) {
				LoginPagerActivity loginActivity = new LoginPagerActivity();
				startActivityForResult(new Intent(this, loginActivity.getClass()), LOGIN_ACTIVITY_REQUEST_CODE);
				DataStore dataStoreObj = DataStore.getInstance(this);
				dataStoreObj.setGoToCreateAccountFromMigrate(true);
				dataStoreObj.setSelectedYouthPlan(selectedPlanModel);
			}
			else {
				{
					// A logged-in user goes straight to the local profile update in Migrate mode
					// with the mapped plan.
					new LocalProfileUpdateTask(LocalProfileUpdateTask.Migrate, this, selectedPlanModel).startUpdateLocalData();
				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any login result other than RESULT_OK clears the pending plan and the flag, so a later
		// screen cannot act on a migration that was abandoned.
		if (requestCode == LOGIN_ACTIVITY_REQUEST_CODE && resultCode != RESULT_OK) {
			DataStore dataStoreObj = DataStore.getInstance(this);
			dataStoreObj.setGoToCreateAccountFromMigrate(false);
			dataStoreObj.setSelectedYouthPlan(null);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes this screen from ScreenManager's stack by class name. Because the flag is
		// cleared on any destroy, it is also cleared if this screen is destroyed while the login
		// pager is open.
		ScreenManager.removeActivityFromStackWithoutFinish(PlanSelectedDetailsActivity.class.getName());
		DataStore.getInstance(this).setGoToCreateAccountFromMigrate(false);
	}

	/**
	 * Only for the five codes tested below, it picks plan-specific string resources. The bundle
	 * text gets its "$" replaced with the intra-community units and the data text with the social
	 * bundle units, and a clarification text is set. When a units value is null, the template
	 * keeps its "$". Any other code returns the item unchanged.
	 */
	public YouthPlanItem mapPlan(YouthPlanItem planItem)
	{
		if(planItem.getServiceClassCode() == 733)
		{

			String bundleText=getString(R.string.plan_monthly_pay_as_you_go_sms_call);
			if(planItem.getIntraCommUnits() != null){
				// String.replace swaps every "$": a template such as "$ minutes" with units "100"
				// becomes "100 minutes".
				bundleText= bundleText.replace("$", planItem.getIntraCommUnits());
			}
			
			String dataText=getString(R.string.plan_monthly_pay_as_you_go_data);
			if(planItem.getSocialBundleUnits() != null){
				dataText= dataText.replace("$", planItem.getSocialBundleUnits());
			}
			
			String calrificationText=getString(R.string.plan_monthly_pay_as_you_go_des_tree);
			planItem.setDataText(dataText);
			planItem.setBundleText(bundleText);
			planItem.setCalrificationText(calrificationText);
		}
		else if(planItem.getServiceClassCode() == 735)
		{
			
			String bundleText=getString(R.string.plan_daily_one_sms_call);
			if(planItem.getIntraCommUnits() != null){
				bundleText= bundleText.replace("$", planItem.getIntraCommUnits());
			}
			
			
			String dataText=getString(R.string.plan_daily_one_data);
			if(planItem.getSocialBundleUnits() != null){
				dataText= dataText.replace("$", planItem.getSocialBundleUnits());
			}
			String calrificationText=getString(R.string.plan_daily_one_des_tree);
			planItem.setDataText(dataText);
			planItem.setBundleText(bundleText);
			planItem.setCalrificationText(calrificationText);
		}
		else if(planItem.getServiceClassCode() == 737)
		{
		
			String bundleText=getString(R.string.plan_monthly_fifteen_sms_call);
			if(planItem.getIntraCommUnits() != null){
				bundleText= bundleText.replace("$", planItem.getIntraCommUnits());
			}
			
			String dataText=getString(R.string.plan_monthly_fifteen_data);
			if(planItem.getSocialBundleUnits() != null){
				dataText= dataText.replace("$", planItem.getSocialBundleUnits());
			}
			String calrificationText=getString(R.string.plan_monthly_fifteen_des_tree);
			planItem.setDataText(dataText);
			planItem.setBundleText(bundleText);
			planItem.setCalrificationText(calrificationText);
		}
		else if(planItem.getServiceClassCode() == 739)
		{
		
			String bundleText=getString(R.string.plan_monthly_twenty_five_sms_call);
			if(planItem.getIntraCommUnits() != null){
				bundleText= bundleText.replace("$", planItem.getIntraCommUnits());
			}
			String dataText=getString(R.string.plan_monthly_twenty_five_data);
			if(planItem.getSocialBundleUnits() != null){
				dataText= dataText.replace("$", planItem.getSocialBundleUnits());
			}
			String calrificationText=getString(R.string.plan_monthly_twenty_five_des_tree);
			planItem.setDataText(dataText);
			planItem.setBundleText(bundleText);
			planItem.setCalrificationText(calrificationText);
		}
		else if(planItem.getServiceClassCode() == 741)
		{
		
			String bundleText=getString(R.string.plan_daily_two_sms_call);
			if(planItem.getIntraCommUnits() != null){
				bundleText= bundleText.replace("$", planItem.getIntraCommUnits());
			}
			String dataText=getString(R.string.plan_daily_two_data);
			if(planItem.getSocialBundleUnits() != null){
				dataText= dataText.replace("$", planItem.getSocialBundleUnits());
			}
			String calrificationText=getString(R.string.plan_daily_two_des_tree);
			planItem.setDataText(dataText);
			planItem.setBundleText(bundleText);
			planItem.setCalrificationText(calrificationText);
		}
		
		
		// Returns the same instance it was given, changed in place, not a copy.
		return planItem;
	}
}
