/*
 * Tests BaseActivity's connectivity handling through SettingActivity. One test opens two screens,
 * destroys them in reverse order, and checks that no ConnectionDetector is still registered. The
 * other sets up a device with disconnected wifi and no mobile network info. It then sends a
 * connectivity broadcast and checks that the stored user identifier survives.
 */
package vodafone.vis.youth;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.receivers.ConnectionDetector;
import vodafone.vis.youth.ui.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Runs both before and after each test so neither leftover nor leaked state reaches the next
     * test.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void eachClosedScreenUnregistersItsConnectionReceiver() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        ActivityController<SettingActivity> older = Robolectric.buildActivity(SettingActivity.class).setup();
        // Two live screens each register their own receiver.
        ActivityController<SettingActivity> newer = Robolectric.buildActivity(SettingActivity.class).setup();
        // The newer screen is destroyed first, so each screen must unregister its own receiver.
        newer.pause().stop().destroy();
        older.pause().stop().destroy();

        // Any ConnectionDetector still registered fails the test.
        for (ShadowApplication.Wrapper registered : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(registered.getBroadcastReceiver() instanceof ConnectionDetector);
        }
    }

    @Test
    public void aPhoneWithoutMobileDataTakesAConnectivityChange() throws Exception {
        TestApp.startBackend();
        TestApp.network(-1);
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // No mobile network info, so the receiver must cope with a null network entry.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        DataStore store = DataStore.getInstance(RuntimeEnvironment.getApplication());
        // Stored before the screen starts, so the broadcast below has a user to keep.
        store.setUserIdentifier("01011111111");
        Robolectric.buildActivity(SettingActivity.class).setup();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The identifier is unchanged, so a connectivity change alone did not sign the user out.
        assertEquals("01011111111", store.getUserIdentifier());
    }
}
