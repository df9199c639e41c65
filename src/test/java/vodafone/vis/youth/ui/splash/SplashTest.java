/*
 * Covers what the splash screen does on start. On Wi-Fi it waits for its fade and opens the
 * dashboard logged out. On mobile data it asks the server for a token tied to the device's number
 * and logs in with it when one comes. Each test sets the server's device number with
 * setDeviceMsisdn, which decides whether a token can be issued. One test replaces the AsyncTask
 * executor with a list, so background steps run by hand and the server can change between two
 * token calls.
 */
package vodafone.vis.youth.ui.splash;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private BackendServer backend;

    @Before
    public void start() throws Exception {
        TestApp.reset();
        backend = TestApp.startBackend();
    }

    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /**
     * Pops the next started activity's class name, or null when nothing more was started.
     */
    private static String opened() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static DataStore store() {
        return DataStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void opensTheDashboardOnWifiWhenTheFadeEnds() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by two seconds so that the delayed fade callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(DashboardActivity.class.getName(), opened());
        assertTrue(splash.isFinishing());
        assertEquals(DataStore.NOT_LOGGEDIN, store().getLoginState());
    }

    @Test
    public void logsInSeamlesslyOnMobileData() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        backend.setDeviceMsisdn("01011111111");
        // System.out is swapped for a buffer to capture what the login prints, and restored in
        // finally even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            TestApp.settle();
            assertTrue(splash.isFinishing());
        } finally {
            System.setOut(out);
        }
        assertEquals(DashboardActivity.class.getName(), opened());
        assertEquals(DataStore.LOGIN_YOUTH, store().getLoginState());
        // The stored number lacks the leading zero of the one set on the server: "01011111111" is
        // kept as "1011111111".
        assertEquals("1011111111", store().getExistingUserLocalData().getUserModel().getMISDN());
        // the token that logs the phone in stays out of the log
        assertFalse(log.toString().contains(store().getMsisdnToken().getHash()));
    }

    @Test
    public void triesTheTokenAgainWhenNoneCame() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        // background work runs here one task at a time, so the phone's number can become known between the two token calls
        List<Runnable> background = new ArrayList<>();
        // Tasks are collected in the list instead of being executed, so each runs only when the
        // test removes and runs it.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The first task runs before the server knows the number, so no token comes back from it.
        background.remove(0).run();
        backend.setDeviceMsisdn("01011111111");
        // Each idle runs main-thread callbacks, which may queue the next task; the loop alternates
        // until no task is left.
        for (shadowOf(Looper.getMainLooper()).idle(); !background.isEmpty(); shadowOf(Looper.getMainLooper()).idle()) {
            background.remove(0).run();
        }
        assertEquals(DashboardActivity.class.getName(), opened());
        assertEquals(DataStore.LOGIN_YOUTH, store().getLoginState());
    }

    @Test
    public void reachesTheDashboardWhenNoTokenComes() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestApp.settle();
        assertEquals(DashboardActivity.class.getName(), opened());
        // A second read returns null, so the dashboard was started exactly once.
        assertNull(opened());
        assertTrue(splash.isFinishing());
        assertEquals(DataStore.NOT_LOGGEDIN, store().getLoginState());
    }
}
