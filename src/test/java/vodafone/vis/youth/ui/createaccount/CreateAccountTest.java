/*
 * Drives sign-up end to end in Robolectric against a local backend: each test builds the screens
 * itself, fills their fields, clicks, calls TestApp.settle() to let the app's work finish, and
 * reads the next launch from the application's started-activity queue with nextStarted. setUp
 * resets the app, starts a fresh backend whose issued verification codes and device number the
 * tests use, and reports a Wi-Fi network. tearDown resets again so no login or stored state
 * reaches the next test. The tests cover the path from a new number to a logged-in home screen,
 * the rejection messages, the upsell pager, and taking the number from the mobile network.
 */
package vodafone.vis.youth.ui.createaccount;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.login.migrationPager.MigrationPagerActivity;
import vodafone.vis.youth.ui.mobilevalidation.MobileValidationActivity;
import vodafone.vis.youth.ui.plans.PlansController;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;
import vodafone.vis.youth.ui.verificationcode.VerificationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 3 (create an account) and 25 (the upsell pager after sign-up). */
@RunWith(RobolectricTestRunner.class)
public class CreateAccountTest {

    /**
     * The happy path registers it, so the backend must not know it yet. The store later keeps it
     * without its leading zero.
     */
    private static final String NEW_NUMBER = "01055555555";
    private BackendServer backend;
    /**
     * The started-activity queue, the string resources and DataStore are all reached through this
     * application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        // The server is kept so tests can read the verification code it issued and set the number
        // the network reports.
        backend = TestApp.startBackend();
        // Wi-Fi is the default connection here; the mobile-data test switches the network itself.
        TestApp.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void tearDown() throws Exception {
        TestApp.reset();
    }

    @Test
    public void newNumberIsValidatedVerifiedRegisteredAndLoggedIn() throws Exception {
        // The sign-up screens are opened from the home screen, which stays under them in the
        // back stack; the login after registration runs on it.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        // Settles the home screen's startup work before the first sign-up screen is built.
        TestApp.settle();

        Activity mobile = Robolectric.buildActivity(MobileValidationActivity.class).setup().get();
        type(mobile, R.id.mobile_ed, NEW_NUMBER);
        mobile.findViewById(R.id.next_bt).performClick();
        TestApp.settle();
        // nextStarted checks the launched class and also removes that launch from the queue, so
        // the next call sees the launch after it.
        Intent next = nextStarted(VerificationActivity.class);

        // Built from the launched intent, so the screen gets whatever extras the number screen put
        // in; the number shown is checked next.
        Activity verification = Robolectric.buildActivity(VerificationActivity.class, next).setup().get();
        assertTrue(text(verification, R.id.mobile_number).contains(NEW_NUMBER));
        // Asking to send again makes the backend issue a code. The test reads that code back from
        // the backend rather than assuming one.
        verification.findViewById(R.id.send_again_bt).performClick();
        TestApp.settle();
        String code = backend.lastVerificationCode(NEW_NUMBER);
        type(verification, R.id.verification_code_ed, code);
        verification.findViewById(R.id.next_bt).performClick();
        TestApp.settle();
        next = nextStarted(CreateAccountActivity.class);
        // The typed code must travel on to the account screen as an intent extra.
        assertEquals(code, next.getStringExtra(Constant.VERIFICATION_CODE));

        Activity create = Robolectric.buildActivity(CreateAccountActivity.class, next).setup().get();
        type(create, R.id.nick_name_edit, "Nour");
        type(create, R.id.password_edit, "Newpass2024");
        type(create, R.id.confirm_edit, "Newpass2024");
        type(create, R.id.email_edit, "nour@mail.example");
        create.findViewById(R.id.finish_bt).performClick();
        // Registration and the login that follows both finish here, before the launches are read.
        TestApp.settle();

        // Logged in with the new password as a subscriber without a youth plan: the home screen
        // with the upsell pager on top.
        nextStarted(MigrationPagerActivity.class);
        // Launches come out of the queue in the order they were made, so the pager has to be taken
        // before the home screen.
        nextStarted(DashboardActivity.class);
        DataStore store = DataStore.getInstance(app);
        assertEquals(DataStore.LOGIN_NONYOUTH, store.getLoginState());
        // The typed eleven-digit number loses its first '0', leaving the ten digits the account
        // stores.
        assertEquals("1055555555", store.getExistingUserLocalData().getUserModel().getMISDN());
        // The account screen finishes itself once sign-up succeeds.
        assertTrue(create.isFinishing());

        // the plan confirmation and thank-you screens show their widgets to the new subscriber
        ((AppHelper) app).currentOpendPlan = new PlansController().getPlansWebService().getYouthPlansList().get(0);
        Activity confirmation = Robolectric.buildActivity(ConfirmationView.class).setup().get();
        assertEquals("Daily 1", text(confirmation, R.id.textView_plan_name));
        assertTrue(confirmation.findViewById(R.id.button_get_plan).isShown());
        Activity thanks = Robolectric.buildActivity(ThankYou.class).setup().get();
        assertTrue(text(thanks, R.id.textView_hello_user).contains("1055555555"));
        assertTrue(thanks.findViewById(R.id.button_my_account).isShown());
    }

    @Test
    public void registeredNumberAndWrongCodeGetTheAppsMessages() throws Exception {
        Activity mobile = Robolectric.buildActivity(MobileValidationActivity.class).setup().get();
        type(mobile, R.id.mobile_ed, "01011111111");
        mobile.findViewById(R.id.next_bt).performClick();
        TestApp.settle();
        assertEquals(app.getString(R.string.msisdn_already_registered), ShadowToast.getTextOfLatestToast());
        // A registered number shows its toast and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The same screen is reused, so the second number also proves that the refused attempt
        // left it usable.
        type(mobile, R.id.mobile_ed, NEW_NUMBER);
        mobile.findViewById(R.id.next_bt).performClick();
        TestApp.settle();
        Activity verification = Robolectric.buildActivity(VerificationActivity.class, nextStarted(VerificationActivity.class)).setup().get();
        // The code typed is not the one the backend issued, so the verification screen must refuse
        // it.
        type(verification, R.id.verification_code_ed, "0000");
        verification.findViewById(R.id.next_bt).performClick();
        TestApp.settle();
        assertEquals(app.getString(R.string.invalid_activition_key), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void upsellPagerShowsItsPagesAndOpensThePlans() throws Exception {
        // An account is saved as a real login returns it, so the pager has a subscriber without
        // going through the login screens.
        DataStore.getInstance(app).saveAccountInfoLocally(new LoginControl().login("01033333333", "plain@123"));

        Activity pager = Robolectric.buildActivity(MigrationPagerActivity.class).setup().get();
        assertEquals(app.getString(R.string.youth_mobile_app), text(pager, R.id.login_title));
        pager.findViewById(R.id.migrate_bt).performClick();

        nextStarted(YouthPlansListActivity.class);
        // Opening the plans also finishes the pager.
        assertTrue(pager.isFinishing());
    }

    @Test
    public void onMobileDataTheNetworkTellsTheNumber() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        // The backend reports this number for the device when asked over mobile data.
        backend.setDeviceMsisdn(NEW_NUMBER);
        Robolectric.buildActivity(MobileValidationActivity.class).setup();
        // The connectivity receiver asks for each network type's state, not the active network's.
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The mobile entry reuses the active network info that TestApp.network set up.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, manager.getActiveNetworkInfo());
        // The connectivity broadcast makes the app's receiver check the networks and fetch the
        // number.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.settle();
        // The number the network reported becomes the stored user identifier.
        assertEquals(NEW_NUMBER, DataStore.getInstance(app).getUserIdentifier());
    }

    /**
     * Pops the oldest unread launch. It fails, naming the expected screen, when nothing was
     * started or when a different class was.
     */
    private Intent nextStarted(Class<?> screen) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The view must be an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Any TextView subclass works, EditText included.
     */
    private static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
