/*
 * Covers login and logout: the pager's sign-in button, the login form's checks, the slide-menu
 * logout, a forced logout, and the end of a seamless mobile-data session when Wi-Fi appears. It
 * also holds logIn and nextScreen, which ForgotPasswordTest reuses. Outcomes are read from the
 * started-intent queue and from DataStore's stored account, login state and MSISDN token.
 * nextScreen drains one intent from that queue. Several tests call it once with the result
 * discarded, so a later assertion sees only the intent started after that point.
 */
package vodafone.vis.youth.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.LocalProfileUpdateTask;
import vodafone.vis.youth.ui.changepassword.ChangePasswordActivity;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.forgetpassword.ResetPasswordControl;
import vodafone.vis.youth.ui.forgetpassword.SendTempPasswordControl;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;
import vodafone.vis.youth.ui.splash.MsisdnTokenControl;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /** Types the number and password into the login screen and presses Login. */
    public static LoginActivity logIn(Intent intent, String number, String password) throws InterruptedException {
        // A null intent builds the login screen as if it were opened directly.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username_edit)).setText(number);
        ((EditText) login.findViewById(R.id.password_edit)).setText(password);
        login.findViewById(R.id.login_bt).performClick();
        // Waits for the background login so that dialogs, stored data and started intents are in
        // place when the method returns.
        TestApp.settle();
        return login;
    }

    /** The class name of the screen the app started last, or null. */
    public static String nextScreen() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when nothing was started since the last read; the refused-login test relies
        // on this.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static DataStore store() {
        return DataStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsInFromThePagerAndOpensTheDashboard() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        LoginPagerActivity pager = Robolectric.buildActivity(LoginPagerActivity.class).setup().get();
        assertEquals(pager.getString(R.string.youth_mobile_app), ((TextView) pager.findViewById(R.id.login_title)).getText().toString());
        pager.findViewById(R.id.sign_bt).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = logIn(next, "01011111111", "youth@123");
        assertEquals(DashboardActivity.class.getName(), nextScreen());
        // After the login, the stored state is the youth login state and the stored account
        // carries the typed password.
        assertEquals(DataStore.LOGIN_YOUTH, store().getLoginState());
        assertEquals("youth@123", store().getExistingUserLocalData().getUserModel().getPassword());

        // My Account logs in again with the stored account first
        new LocalProfileUpdateTask(LocalProfileUpdateTask.MyAccount, login).startUpdateLocalData();
        TestApp.settle();
        // The second login uses the stored account, and on success the local task opens My
        // Account.
        assertEquals(MyAccountActivity.class.getName(), nextScreen());
    }

    @Test
    public void refusesAnEmptyFieldAndAWrongPassword() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        LoginActivity login = logIn(null, "01011111111", "");
        // With an empty password, only the inline validation text appears and no error dialog is
        // shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.password_validation_tv).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The earlier login screen is reused for its string resource; this call builds a second
        // screen with the wrong password.
        logIn(null, "01011111111", "wrong@123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.invalid_login_message), shadowOf(dialog).getMessage().toString());
        assertNull(nextScreen());
        // A refused login stores no account.
        assertNull(store().getExistingUserLocalData());
    }

    @Test
    public void logoutFromTheSlideMenuClearsTheAccount() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn(null, "01011111111", "youth@123");
        // Drains the dashboard intent from the login, so the assertion after the logout reads only
        // what the logout started.
        nextScreen();
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ListView menu = (ListView) screen.findViewById(R.id.left_drawer);
        // Position 5 is the slide-menu entry this test uses to log out; clicking it opens a
        // confirmation dialog.
        menu.getAdapter().getView(5, null, menu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the confirm button posted to the main looper before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DashboardActivity.class.getName(), nextScreen());
        assertNull(store().getExistingUserLocalData());
        assertEquals(DataStore.NOT_LOGGEDIN, store().getLoginState());
    }

    @Test
    public void anInvalidPasswordAnswerLaterLogsTheUserOut() throws Exception {
        BackendServer backend = TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn(null, "01011111111", "youth@123");
        // Drains the dashboard intent from the login.
        nextScreen();
        // the password is reset elsewhere, so the stored one no longer works
        new SendTempPasswordControl().SendTempPassword("01011111111");
        new ResetPasswordControl().resetPassword("01011111111", backend.lastTempPassword("01011111111"), "Elsewhere1");

        // The old password typed here was valid at login but no longer is, so the server answer
        // for the change is an invalid-password error.
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldpassword_edit)).setText("youth@123");
        ((EditText) screen.findViewById(R.id.password_edit)).setText("Youth2024x");
        ((EditText) screen.findViewById(R.id.confirm_edit)).setText("Youth2024x");
        screen.findViewById(R.id.save_new_password_bt).performClick();
        TestApp.settle();
        // Confirming the dialog that follows the invalid-password answer triggers the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DashboardActivity.class.getName(), nextScreen());
        assertNull(store().getExistingUserLocalData());
    }

    @Test
    public void wifiEndsASeamlessSession() throws Exception {
        // The backend reports this number for the device, and mobile data is the active network,
        // which together allow a login without a password.
        TestApp.startBackend().setDeviceMsisdn("01011111111");
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        // Gets and stores the MSISDN token first; login(null, null) then logs in with no number or
        // password.
        store().setMsisdnToken(new MsisdnTokenControl().getMsisdnToken());
        store().saveAccountInfoLocally(new LoginControl().login(null, null));
        assertEquals(DataStore.LOGIN_YOUTH, store().getLoginState());
        Robolectric.buildActivity(ChangePasswordActivity.class).setup();

        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // Switching the network alone notifies nothing; the connectivity broadcast is what the
        // open screen reacts to.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.settle();

        assertEquals(DashboardActivity.class.getName(), nextScreen());
        assertNull(store().getExistingUserLocalData());
        // The session's token is cleared along with the account.
        assertNull(store().getMsisdnToken());
    }
}
