/*
 * Maps an integer action code to a screen change or a follow-up task, using one shared instance
 * from getInstance. setItemAction is the single entry point. Most codes start a new activity
 * through ScreenManager. The contacts, chat and MAZZIKA codes first check DataStore state, either
 * the contacts access flag or the login state. They then open the login pager, run a
 * LocalProfileUpdateTask, or show a toast. Codes with no case, such as PROMOTION_ACTIVITY, leave
 * the screen unchanged.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import utilities.ToastUtil;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.LocalProfileUpdateTask;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;
import vodafone.vis.youth.ui.faqupdate.FAQActivity;
import vodafone.vis.youth.ui.login.LoginActivity;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.myaccount.myusage.INMyUsageActivity;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;
import vodafone.vis.youth.ui.settings.SettingActivity;

public class DashBoardItemsAction {
    /**
     * Action codes accepted by setItemAction. The switch matches on these values, so each must
     * stay distinct. A code without a case is accepted and silently ignored.
     */
    public static final int LOGIN_ACTIVITY = 1;
    public static final int YOUTH_PLANS_ACTIVITY = 2;
    public static final int PROMOTION_ACTIVITY = 3;
    public static final int FAQ_ACTIVITY = 4;
    public static final int MYCONTACTS_ACTIVITY = 5;
    public static final int NEWS_ACTIVITY = 6;
    public static final int NEWSLIST_ACTIVITY = 7;
    public static final int MOBILE_VALIDATION_ACTIVITY = 8;
    public static final int VERIFICATION_ACTIVITY = 9;
    public static final int CREATE_ACCOUNT_ACTIVITY = 10;
    public static final int RESET_PASSWORD_ACTIVITY = 11;
    public static final int TELECOM_GIF_ACTIVITY = 12;
    public static final int FORGET_SUCCESS_ACTIVITY = 13;
    public static final int MY_PROFILE_ACTIVITY = 14;
    public static final int FORGET_MOBILE_ACTIVITY = 15;
    public static final int LOGIN_PAGER_ACTIVITY = 16;
    public static final int NEWS_LISTVIEW_ACTIVITY = 17;
    public static final int PROMOTION_DETAILS_ACTIVITY = 18;
    public static final int BASE_ACTIVITY = 19;
    public static final int SETTINGS_ACTIVITY = 21;
    public static final int CHANGE_PASSWORD_ACTIVITY = 22;
    public static final int MY_USAGE_ACTIVITY = 23;
    public static final int MY_ACCOUNT_ITEMS_ACTIVITY = 24;
    public static final int RECHARGE_ACTIVITY = 25;
    public static final int RECHARGE_SUCCESS_ACTIVITY = 26;
    public static final int CONFIRMATION_VIEW = 27;
    public static final int THANKS_VIEW = 28;
    public static final int EDIT_PROFILE_ACTIVITY = 29;
    public static final int EMPTY_ACTIVITY = 30;
    public static final int PLAN_ACTIVITY = 31;
    public static final int MIGRATE_PAGER = 32;
    public static final int PROMOTION_DETAILS = 33;
    public static final int CHAT_ACTIVITY = 34;
    public static final int MAZZIKA = 35;
    public static final int IN_USAGE_ACTIVITY = 36;
    public static final int IN_BUNDLE_ACTIVITY = 37;

    private final int STORAGE_REQUEST_CODE_ASK_PERMISSION = 4;

    private Context mContext;
    /**
     * Created on the first getInstance call and then kept in a static field, so instance fields
     * such as startedFromScreenManager carry over from one call to the next.
     */
    private static DashBoardItemsAction mDashBoardItemAction;
    /**
     * Static, so one value is shared by every caller; in this class only setBundle writes it.
     */
    private static Bundle bundle;
    /**
     * Reset to false at the start of every setItemAction call and set true only by the
     * MYCONTACTS_ACTIVITY case. It therefore tells whether the last action was the contacts one,
     * whether or not that screen actually opened.
     */
    boolean startedFromScreenManager = false;


    private DashBoardItemsAction() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DashBoardItemsAction getInstance() {
        if (mDashBoardItemAction == null)
            mDashBoardItemAction = new DashBoardItemsAction();

        return mDashBoardItemAction;
    }

    /**
     * A null argument is ignored rather than clearing the field. For example, setBundle(b1)
     * followed by setBundle(null) still leaves b1 stored.
     */
    public static void setBundle(Bundle b) {
        if (b != null)
            bundle = b;
    }


    /**
     * activity is read only by the contacts, account, chat and MAZZIKA cases, for DataStore
     * lookups, toast text and as the LocalProfileUpdateTask context. The other cases open their
     * screen through ScreenManager without it.
     */
    public void setItemAction(int nAction, Activity activity) {

        startedFromScreenManager = false;
        switch (nAction) {
            case LOGIN_ACTIVITY:
                ScreenManager.startActivity(new LoginActivity());
                break;
            case YOUTH_PLANS_ACTIVITY:
                ScreenManager.startActivity(new YouthPlansListActivity(), true);
                break;

            case FAQ_ACTIVITY:
                ScreenManager.startActivity(new FAQActivity(),true);
                break;
            case MYCONTACTS_ACTIVITY: {
                startedFromScreenManager = true;
                // The contacts screen opens only when DataStore reports contacts access; otherwise
                // the access_contacts_msg toast is shown and the user stays on the current screen.
                // The (Bundle) cast makes the null argument select the Bundle overload of
                // startActivity.
                if (DataStore.getInstance(activity).isAccessContacts())
                    ScreenManager.startActivity(new ContactsTabActivity(), (Bundle) null);
                else {
                    ToastUtil.ShowToast(activity.getString(R.string.access_contacts_msg), activity);
                }
            }
            break;
            case BASE_ACTIVITY:
                ScreenManager.startActivity(new BaseActivity());
                break;
            case LOGIN_PAGER_ACTIVITY:
                ScreenManager.startActivity(new LoginPagerActivity());
                break;
            case SETTINGS_ACTIVITY:
                ScreenManager.startActivity(new SettingActivity(), (Bundle) null);
                break;
            case MY_ACCOUNT_ITEMS_ACTIVITY:
                // The type passed to LocalProfileUpdateTask picks what runs after the local
                // profile refresh.
                new LocalProfileUpdateTask(LocalProfileUpdateTask.MyAccount, activity).startUpdateLocalData();
                break;
            case CHAT_ACTIVITY: {
                // Login state picks the route. NOT_LOGGEDIN sets the static
                // DataStore.CommingFromChat flag, then opens the login pager. LOGIN_YOUTH or
                // LOGIN_IN refreshes the local profile with the Chat type. Any other state only
                // shows the join_plan toast.
                if (DataStore.getInstance(activity).getLoginState() == DataStore.NOT_LOGGEDIN) {
                    DataStore.CommingFromChat = true;
                    ScreenManager.startActivity(new LoginPagerActivity());
                } else if (DataStore.getInstance(activity).getLoginState() == DataStore.LOGIN_YOUTH || DataStore.getInstance(activity).getLoginState() == DataStore.LOGIN_IN) {
                    LocalProfileUpdateTask localProfileUpdateTask = new LocalProfileUpdateTask(LocalProfileUpdateTask.Chat, activity);
                    localProfileUpdateTask.startUpdateLocalData();
                } else {
                    ToastUtil.ShowToast(activity.getString(R.string.join_plan), activity);
                }
            }
            break;
            case MAZZIKA: {
                // Unlike chat, every state other than NOT_LOGGEDIN is allowed here. Only
                // NOT_LOGGEDIN goes to the login pager, after CommingFromMazika is set; any other
                // state runs the Mazzika profile update.
                if (DataStore.getInstance(activity).getLoginState() == DataStore.NOT_LOGGEDIN) {
                    DataStore.CommingFromMazika = true;
                    ScreenManager.startActivity(new LoginPagerActivity());
                } else {
                    LocalProfileUpdateTask localProfileUpdateTask = new LocalProfileUpdateTask(LocalProfileUpdateTask.Mazzika, activity);
                    localProfileUpdateTask.startUpdateLocalData();
                }
            }
            break;
            case IN_USAGE_ACTIVITY:
                ScreenManager.startActivity(new INMyUsageActivity(), true);
                break;

        }
    }
}
