/*
 * Confirms a plan migration for the logged-in user. The plan comes from the intent's serialized
 * extra; when the intent has no extras, it comes from the plan held in DataStore. The "$" in the
 * description text is replaced with the plan name in the current language. On confirm, and only
 * when online, it loads the profile using the stored MSISDN and password. Users aged 30 or under
 * migrate straight away, and older users are sent to AgeAlertPlanActivity. A successful migration
 * rewrites the user's roles, switches the login state to youth, saves the account locally and
 * opens ThanksPlanActivity.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import utilities.OmnitureUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.myprofile.ProfileInfoModel;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.ui.myaccount.editprofile.task.GetProfileTask;
import vodafone.vis.youth.ui.plans.tasks.MigratePlanTask;

public class ConfirmationPlanActivity extends Activity implements OnClickListener {
	private TextView welcomeTv, confirmationDescTv;
	private Button pdConfirmBtn, cancelButton;
	private YouthPlanItem selectedPlanModel;
	private LinearLayout itemLL;
	private TextView itemTitle, itemDesc;
	private ImageView itemICon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_confirmation_plan);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With no extras, it falls back to the plan PlanSelectedDetailsActivity stores in
		// DataStore before sending the user to log in.
		if (getIntent().getExtras() != null) {
			selectedPlanModel = (YouthPlanItem) getIntent().getExtras().getSerializable(Constant.SELECTED_PLAN_SERIALIZABLE);
		}
		else {
			selectedPlanModel = DataStore.getInstance(this).getSelectedYouthPlan();
		}
		init();

	}

	private void init() {
		welcomeTv = (TextView) findViewById(R.id.welcome_tv);
		confirmationDescTv = (TextView) findViewById(R.id.confirmation_desc_tv);
		pdConfirmBtn = (Button) findViewById(R.id.pd_confirm_btn);
		cancelButton = (Button) findViewById(R.id.pd_cancel_btn);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();

			}
		});

		pdConfirmBtn.setOnClickListener(this);

		// Adds the user's nice name after the greeting text from the layout.
		welcomeTv.setText(welcomeTv.getText() + " " + DataStore.getInstance(this).getExistingUserLocalData().getUserModel().getNiceName());

		// Any locale other than "ar" uses the English name. If the chosen name is null, the "$"
		// placeholder stays in the text.
		if (DataStore.getInstance(this).getLocal().equals("ar")) {
			if (selectedPlanModel.getPlanNameAr() != null) {
				confirmationDescTv.setText(confirmationDescTv.getText().toString().replace("$", selectedPlanModel.getPlanNameAr()));
			}

		}

		else {
			if (selectedPlanModel.getPlanNameEn() != null) {
				confirmationDescTv.setText(confirmationDescTv.getText().toString().replace("$", selectedPlanModel.getPlanNameEn()));
			}
		}

	}

	/**
	 * Each call inflates a new pd_plan_item row with no parent and points itemLL, itemTitle,
	 * itemDesc and itemICon at it, replacing the earlier references.
	 */
	public void instantiateNewItemLL() {

		itemLL = (LinearLayout) getLayoutInflater().inflate(R.layout.pd_plan_item, null);
		itemTitle = (TextView) itemLL.findViewById(R.id.pd_plan_item_title_tv);
		itemDesc = (TextView) itemLL.findViewById(R.id.pd_plan_item_desc_tv);
		itemICon = (ImageView) itemLL.findViewById(R.id.pd_plan_item_icon);

	}

	@Override
	public void onClick(View v) {

		// When offline, a tap on confirm does nothing and shows no message.
		if (v == pdConfirmBtn && ScreenManager.isOnline()) {
			UserModel userModel = DataStore.getInstance(this).getExistingUserLocalData().getUserModel();
			new GetProfileTask(ConfirmationPlanActivity.this, userModel.getMISDN(), userModel.getPassword(), new AsyncCallBack() {

				@Override
				public void onAsyncTaskFinished(Object result) {

					ProfileInfoModel profileInfoModel = (ProfileInfoModel) result;
					// The boundary is inclusive: age 30 migrates directly, while age 31 is sent to
					// the age alert screen.
					if (profileInfoModel.getUser().getAge() <= 30) {

						migrateToPlanServiceCall();
					}
					else {

						Bundle bundle = new Bundle();
						// This key must match the one AgeAlertPlanActivity reads in onCreate.
						bundle.putLong("service_class_code", selectedPlanModel.getServiceClassCode());
						ScreenManager.startActivity(new AgeAlertPlanActivity(), bundle);
						finish();
						OmnitureUtil omntObj = new OmnitureUtil();
						omntObj.setOmnitureEndJourney("Plans Section", "IN My Plan Screen", "Get This Plan Journey",
								"Older than 25");
					}

				}

			}).execute();

		}

	}
	public void setOmnitureAction() {
		// Index 0 is sent as the logged state and index 1 as the user type, so the list needs at
		// least two entries.
		ArrayList<String> userLoggedStateAndType  = new BaseActivity().getUserLoggedStateAndType();
		OmnitureUtil omntrObj = new OmnitureUtil();
		omntrObj.setOmnitureTrackAction("Plans Section", userLoggedStateAndType.get(0), userLoggedStateAndType.get(1),
				"IN Plan Details Screen", "a.ButtonPressed");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the create-account-from-migrate flag each time this screen is destroyed.
		DataStore.getInstance(this).setGoToCreateAccountFromMigrate(false);
	}

	private void migrateToPlanServiceCall() {
		setOmnitureAction();
		new MigratePlanTask(this, selectedPlanModel.getServiceClassCode(), new AsyncCallBack() {

			@Override
			public void onAsyncTaskFinished(Object result) {
				PlansMigrationStatus migrationStatus = (PlansMigrationStatus) result;
				// Only result code 0 is treated as a successful migration.
				if (migrationStatus.geteCode() == 0) {
					OmnitureUtil omntSucessMigrate = new OmnitureUtil();
					omntSucessMigrate.setOmnitureEndJourney("Plans Section", "IN My Plan Screen", "Get This Plan Journey",
							"Migration succeed");
					// making sure that you can see prompt
					ToastUtil.ShowToast(getResources().getString(R.string.migrate_plan_success_msg), getApplicationContext());

					DataStore dataStoreObj = DataStore.getInstance(ConfirmationPlanActivity.this);
					// after migrating, update the user's roles and save the account data locally
					UserModel userModel = dataStoreObj.getExistingUserLocalData().getUserModel();
					// Replaces any existing roles with a single "IN" role instead of adding to
					// them.
					ArrayList<String> roles = new ArrayList<String>();
					roles.add("IN");
					userModel.setRoles(roles);

					dataStoreObj.setLoginState(DataStore.LOGIN_YOUTH);

					AccountInfoModel accountInfoModel = dataStoreObj.getExistingUserLocalData();
					accountInfoModel.setUserModel(userModel);
					// The account object is saved after the updated user model has been set on it,
					// so the new roles are stored locally.
					dataStoreObj.saveAccountInfoLocally(accountInfoModel);

					if (dataStoreObj.isGoToCreateAccountFromMigrate()) {
						dataStoreObj.setGoToCreateAccountFromMigrate(false);
						dataStoreObj.setSelectedYouthPlan(null);
					}
					finish();
					ScreenManager.startActivity(new ThanksPlanActivity(), true);
				}
				// Runs for every result code, so a failed migration also closes the screen,
				// without a message.
				finish();
			}

		}).execute();
	}
}
