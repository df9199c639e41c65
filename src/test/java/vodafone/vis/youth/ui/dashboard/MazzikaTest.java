/*
 * Checks the Mazzika dashboard tile and menu button against a subscriber logged in through the
 * app's own login call, with a backend started by TestApp. When the Mazzika package is installed
 * in the shadow package manager, the tile launches it and passes the user's data as JSON. When the
 * package is absent, the menu button starts an install view for an APK file. Each test also clears
 * the controller's static instance, so no controller built in one test survives into the next.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.mazzika.VodafoneMazzika;
import vodafone.vis.youth.data.model.mazzika.Mazzika;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MazzikaTest {

    /**
     * Runs both before and after each test, so neither the app state nor the controller singleton
     * leaks from one test into the next.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        // Drops the controller cached in the static field, so the next test builds a fresh one
        // against its own package setup.
        MazzikaController.instance = null;
    }

    /** Logs the youth subscriber in as LoginActivity does and opens a screen with the menu bar. */
    private static Activity loggedInScreen() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        AccountInfoModel account = new LoginControl().login("01011111111", "youth@123");
        // Puts the typed password on the account before saving it; LoginTest checks that a real
        // login stores the typed password in the same way.
        account.getUserModel().setPassword("youth@123");
        DataStore.getInstance(RuntimeEnvironment.getApplication()).saveAccountInfoLocally(account);
        // Any screen with the menu bar works; SettingActivity is used because it carries the
        // Mazzika button.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void theTileHandsTheUsersPackageToTheInstalledApp() throws Exception {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.mazika.vodafone.android";
        app.versionName = "1.0.95";
        // Registers the app in Robolectric's package manager, so the code sees it as installed and
        // takes the launch path rather than the install path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        Activity screen = loggedInScreen();

        DashBoardItemsAction.getInstance().setItemAction(DashBoardItemsAction.MAZZIKA, screen);
        // Waits for the tile's background work to finish before the started intent is read.
        TestApp.settle();

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.mazika.vodafone.android", intent.getComponent().getPackageName());
        // The extra holds a Mazzika JSON object, and the user data sits inside it.
        VodafoneMazzika user = new Gson().fromJson(intent.getStringExtra("mazikaDataInfo"), Mazzika.class).getVodafoneMazzika();
        // The login number 01011111111 arrives as 1011111111, with the leading zero dropped.
        assertEquals("1011111111", user.getMazika_Vodafone_MobileNumber());
        assertEquals("YOUTH", user.getMazzikaPackage().getPackage());
        assertEquals("Monthly", user.getMazzikaPackage().getTariff_type());
    }

    @Test
    public void theMenuOffersTheInstallWhenTheAppIsMissing() throws Exception {
        Activity screen = loggedInScreen();

        // No package is installed in this test, so the click must lead to the install offer.
        screen.findViewById(R.id.mazika_bt).performClick();
        TestApp.settle();

        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The intent's data path must point at a real APK file on disk, not only name one.
        assertTrue(new File(intent.getData().getPath()).isFile());
    }
}
