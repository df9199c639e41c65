/*
 * Checks logging out from the side menu of the settings screen. Logged in, the drawer adapter has
 * six rows. After the logout is confirmed in the dialog, the login state reads 0, the adapter
 * drops to five rows, and the header row view stays visible.
 */
package vodafone.vis.youth.ui.slidingmenu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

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
import vodafone.vis.youth.ui.myaccount.MyAccountTest;
import vodafone.vis.youth.ui.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SlideMenuLogoutTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void loggingOutLeavesTheOtherRowsShown() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.left_drawer);
        ListAdapter adapter = list.getAdapter();
        // Six rows while logged in, with logout last at position 5.
        assertEquals(6, adapter.getCount());

        // The list binds the logout row, then the header again as the user scrolls back up.
        View logout = adapter.getView(5, null, list);
        // The header is bound after the logout row; the test checks that this later-bound header
        // view is not hidden by the logout.
        View header = adapter.getView(0, null, list);
        // The click opens a confirmation dialog, and its positive button carries out the logout.
        logout.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper by the dialog before the state is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, DataStore.getInstance(RuntimeEnvironment.getApplication()).getLoginState());
        assertEquals(View.VISIBLE, header.getVisibility());
        assertEquals(5, adapter.getCount());
    }
}
