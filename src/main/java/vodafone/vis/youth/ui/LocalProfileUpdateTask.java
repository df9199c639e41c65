/*
 * Refreshes the stored account data by logging in again, then runs one follow-up action chosen by
 * the type constant: chat, an invite, plan confirmation, My Account or a Mazzika check.
 * startUpdateLocalData uses seamless login when on mobile data with a stored MSISDN token, and
 * otherwise logs in with the saved MSISDN and password. Either path saves the returned
 * AccountInfoModel through DataStore before navigateToActivity runs. The constructor has to match
 * the type: Invite needs the InviteTask, and Migrate needs the YouthPlanItem.
 */
package vodafone.vis.youth.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import utilities.NetworkConnectivityUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.AsyncCallBackFailure;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.mazzika.Mazzika;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.contacts.nonyouth.InviteTask;
import vodafone.vis.youth.ui.dashboard.ChatController;
import vodafone.vis.youth.ui.dashboard.MazzikaController;
import vodafone.vis.youth.ui.dashboard.MazzikaTask;
import vodafone.vis.youth.ui.login.task.LoginTask;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;
import vodafone.vis.youth.ui.plans.ConfirmationPlanActivity;
import vodafone.vis.youth.ui.splash.task.MsisdnTokenTask;

public class LocalProfileUpdateTask {

	/**
	 * Values for type; navigateToActivity switches on them, and any other value does nothing after
	 * login.
	 */
	public static final int Chat = 0;
	public static final int Invite = 1;
	public static final int Migrate = 2;
	public static final int MyAccount = 3;
	public static final int Mazzika = 4;

	private int type;
	private Activity activity;
	private YouthPlanItem selectedPlanModel;
	private InviteTask inviteTask;

	public LocalProfileUpdateTask(@NonNull int type, @NonNull Activity activity) {
		this.type = type;
		this.activity = activity;
	}

	public LocalProfileUpdateTask(@NonNull int type, @NonNull Activity activity, @NonNull InviteTask invite) {
		this.type = type;
		this.activity = activity;
		this.inviteTask = invite;
	}

	public LocalProfileUpdateTask(@NonNull int type, @NonNull Activity activity, @NonNull YouthPlanItem plan) {
		this.type = type;
		this.activity = activity;
		this.selectedPlanModel = plan;
	}

	/**
	 * When ScreenManager reports offline, nothing runs at all. The else belongs to the inner if,
	 * so, for example, a user on Wi-Fi who has a stored token still goes through loginNormal.
	 */
	public void startUpdateLocalData() {
		if (ScreenManager.isOnline())
			if (NetworkConnectivityUtility.isConnectedMobile(activity) && DataStore.getInstance(activity).getMsisdnToken() != null) {
				loginSeamless();
			} else
				loginNormal();
	}

	private void loginNormal() {
		UserModel userModel = DataStore.getInstance(activity).getExistingUserLocalData().getUserModel();
		// A null result is ignored, so the follow-up action runs only after a successful login.
		new LoginTask(activity, userModel.getMISDN(), userModel.getPassword(), new AsyncCallBack() {
			@Override
			public void onAsyncTaskFinished(Object obj) {
				if (obj != null) {
					AccountInfoModel accountInfoModel = (AccountInfoModel) obj;
					DataStore.getInstance(AppHelper.getAppContext()).saveAccountInfoLocally(accountInfoModel);
					navigateToActivity();
				}
			}
		}).execute();
	}

	/**
	 * If seamless login fails, a fresh MSISDN token is fetched and stored, and the follow-up
	 * action then runs without any new AccountInfoModel being saved.
	 */
	private void loginSeamless() {
		new LoginTask(activity, new AsyncCallBack() {
			@Override
			public void onAsyncTaskFinished(Object obj) {
				if (obj != null) {
					AccountInfoModel accountInfoModel = (AccountInfoModel) obj;
					DataStore.getInstance(AppHelper.getAppContext()).saveAccountInfoLocally(accountInfoModel);
					navigateToActivity();
				}
			}
		}, new AsyncCallBackFailure() {
			@Override
			public void onCallBackFailure() {
				new MsisdnTokenTask(activity, new AsyncCallBack() {
					@Override
					public void onAsyncTaskFinished(Object obj) {
						if (obj != null) {
							MsisdnToken token = (MsisdnToken) obj;
							// Stored before navigating, so later calls to startUpdateLocalData can
							// take the seamless path again.
							DataStore.getInstance(activity).setMsisdnToken(token);
							navigateToActivity();
						}
					}
				}).execute();
			}
		})
				.execute();
	}

	private void navigateToActivity() {
		switch (type) {
			case Chat:
				// Users whose state is LOGIN_NONYOUTH get the join-plan toast instead of chat.
				if (DataStore.getInstance(activity).getUserYouthState() == DataStore.LOGIN_NONYOUTH) {
					ToastUtil.ShowToast(activity.getResources().getString(R.string.join_plan), activity);
				} else {
					ChatController.getInstance(activity).startMChat();
				}
				break;
			case MyAccount:
				ScreenManager.startActivity(new MyAccountActivity(), true);
				break;
			case Migrate:
				Bundle bundle = new Bundle();
				// The plan goes to ConfirmationPlanActivity as a Serializable extra;
				// selectedPlanModel is set only by the constructor that takes a plan.
				bundle.putSerializable(Constant.SELECTED_PLAN_SERIALIZABLE, selectedPlanModel);
				Intent intent = new Intent(activity, ConfirmationPlanActivity.class);
				intent.putExtras(bundle);
				this.activity.startActivity(intent);
				break;
			case Invite:
				// Runs the InviteTask given to the constructor.
				inviteTask.execute();
				break;
			case Mazzika:
				executeMazzikaTask();
				break;
		}
	}

	/**
	 * Public, so callers can run the Mazzika check directly without logging in first. It logs in
	 * with the stored MSISDN and password and opens Mazzika only when the tariff type contains
	 * "Daily", "PayAsYouGo" or "Monthly". This is a case-sensitive substring test, so
	 * "MonthlyPlus" passes but "monthly" does not; any other tariff shows the join-plan toast.
	 */
	public void executeMazzikaTask() {
		new MazzikaTask(activity, DataStore.getInstance(activity).getExistingUserLocalData().getUserModel().getMISDN(), DataStore.getInstance(activity).getExistingUserLocalData().getUserModel().getPassword(), new AsyncCallBack() {
			@Override
			public void onAsyncTaskFinished(Object obj) {
				Mazzika mazzikaModel = (Mazzika) obj;
				if ((mazzikaModel.getVodafoneMazzika().getMazzikaPackage().getTariff_type()).contains("Daily") ||
						mazzikaModel.getVodafoneMazzika().getMazzikaPackage().getTariff_type().contains("PayAsYouGo") ||
						mazzikaModel.getVodafoneMazzika().getMazzikaPackage().getTariff_type().contains("Monthly")) {
					MazzikaController.getInstance().openMazzika(activity);
				} else
					ToastUtil.ShowToast(activity.getString(R.string.join_plan), activity);
			}
		}).execute();
	}
}
