/*
 * Shows a small dialog-style screen that asks whether the user is older or younger than 25 before
 * a plan migration. The caller passes the target plan's service class code as an extra. The older
 * button only shows a message. The younger button runs MigratePlanTask with that code. On a zero
 * result code it clears the pending-migration state in DataStore, closes this screen and opens
 * ThanksPlanActivity.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;

import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.ui.plans.tasks.MigratePlanTask;

public class AgeAlertPlanActivity extends Activity {

	private Button olderThan25Btn;
	private Button smallerThan25Btn;
	private long serviceClassCode;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws when
		// content is already set.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
		setContentView(R.layout.activity_alert_plan);
		// Full width but only as tall as the layout, which is what gives the screen its dialog
		// look.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Needs the launching intent to carry extras; if the key is missing, getLong returns 0 and
		// that code is sent to the migration.
		serviceClassCode = getIntent().getExtras().getLong("service_class_code");
		// Kept so the anonymous click listener can pass this activity as the toast context.
		activity = this;
		init();
	}

	private void init() {
		olderThan25Btn = (Button) findViewById(R.id.older_than_25_btn);
		olderThan25Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ToastUtil.ShowToast(getResources().getString(R.string.older_than_msg_txt), activity);
			}
		});

		smallerThan25Btn = (Button) findViewById(R.id.small_than_25_btn);
		smallerThan25Btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				migrateToPlanServiceCall();

			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the flag on every teardown, whether the user migrated or backed out.
		DataStore.getInstance(this).setGoToCreateAccountFromMigrate(false);
	}

	private void migrateToPlanServiceCall() {
		new MigratePlanTask(this, serviceClassCode, new AsyncCallBack() {

			@Override
			public void onAsyncTaskFinished(Object result) {
				PlansMigrationStatus migrationStatus = (PlansMigrationStatus) result;
				// Only result code 0 counts as success; any other code leaves the screen open with
				// no message.
				if (migrationStatus.geteCode() == 0) {
					// making sure that you can see prompt
					ToastUtil.ShowToast(getResources().getString(R.string.smaller_than_msg_txt), getApplicationContext());
					// The flag and stored plan are set when the migration began before login, so
					// both are reset once it succeeds.
					if (DataStore.getInstance(AgeAlertPlanActivity.this).isGoToCreateAccountFromMigrate()) {
						DataStore dataStoreObj = DataStore.getInstance(AgeAlertPlanActivity.this);
						dataStoreObj.setGoToCreateAccountFromMigrate(false);
						dataStoreObj.setSelectedYouthPlan(null);
					}
					finish();
					ScreenManager.startActivity(new ThanksPlanActivity(), true);
				}
			}

		}).execute();
	}
}
