/*
 * Drives the usage screens end to end under Robolectric. Each test starts the backend server and
 * reports a Wi-Fi connection. It then logs in, taps the usage entry on the My account screen and
 * builds whichever activity that tap started, from the captured intent. The youth-plan account
 * gets a list-based screen and the other account gets a screen of fixed rows, so the tests also
 * check that the tap picks the activity by account. TelecomUsageModel keeps its data in a static
 * field, so it is cleared alongside TestApp.reset, or one test's usage could reach the next
 * without a server call.
 */
package vodafone.vis.youth.ui.myaccount.myusage;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vodafone.vis.youth.BrokenServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;
import vodafone.vis.youth.ui.myaccount.MyAccountTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyUsageTest {

    /**
     * Kept so the failure test can read the server's port and stop it after the login has already
     * gone through.
     */
    private BackendServer backend;

    /**
     * Runs both before and after every test, so static state from one test reaches neither the
     * next test nor a previous one.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        TelecomUsageModel.mTelecomUsage = null;
    }

    /**
     * Reads the text of a TextView found inside a row or layout; fails with ClassCastException if
     * the id is not a TextView, or NullPointerException if it is absent.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Order matters here: the server and network must be up before logIn, and My account is built
     * only after login. The helper returns the intent the tap started without building its
     * activity, so callers can first assert which class was chosen.
     */
    private Intent openUsage(String msisdn, String password) throws Exception {
        backend = TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn(msisdn, password);
        MyAccountTest.tap(Robolectric.buildActivity(MyAccountActivity.class).setup().get(), R.string.myusage);
        return MyAccountTest.started();
    }

    @Test
    public void showsWhatIsLeftOfTheYouthPlan() throws Exception {
        Intent intent = openUsage("01011111111", "youth@123");
        assertEquals(MyUsageActivity.class.getName(), intent.getComponent().getClassName());
        MyUsageActivity activity = Robolectric.buildActivity(MyUsageActivity.class, intent).setup().get();
        // Lets the background fetch finish and post its results to the views before anything is
        // read.
        TestApp.settle();

        ListView list = (ListView) activity.findViewById(R.id.myusage_listview);
        // Four rows for this account; getView with a null convertView inflates a fresh row on each
        // call, so rows can be read without scrolling.
        assertEquals(4, list.getAdapter().getCount());
        View intra = list.getAdapter().getView(0, null, list);
        assertEquals("Minutes inside the community", text(intra, R.id.myusage_title_tv));
        assertEquals("Remaining: 320 min", text(intra, R.id.myusage_desc_tv));
        // This screen shows the percentage with one decimal, while the fixed-row screen below
        // shows "80 %" without one.
        assertEquals("64.0 %", text(intra, R.id.txtUnit));
        View social = list.getAdapter().getView(2, null, list);
        assertEquals("Remaining: 700 MB", text(social, R.id.myusage_desc_tv));
        // The fetch also fills the shared model's threshold string, read here straight from the
        // model rather than from a view.
        assertEquals("50,0,90", TelecomUsageModel.getInstance().getThreshold());
    }

    @Test
    public void showsWhatIsLeftOfTheInBundles() throws Exception {
        Intent intent = openUsage("01022222222", "insider@1");
        assertEquals(INMyUsageActivity.class.getName(), intent.getComponent().getClassName());
        INMyUsageActivity activity = Robolectric.buildActivity(INMyUsageActivity.class, intent).setup().get();
        TestApp.settle();

        // The renewal TextView is looked up and then searched again by its own id; findViewById on
        // a view also matches the view itself.
        assertEquals("Renews on 2025-06-15", text(activity.findViewById(R.id.inusage_renewal_tv), R.id.inusage_renewal_tv));
        // Each bundle is an included layout that reuses the same title, description and unit ids,
        // so the container is found first and the ids are searched within it.
        View voice = activity.findViewById(R.id.inusage_voice);
        assertEquals("Voice", text(voice, R.id.myusage_title_tv));
        assertEquals("Remaining: 2 EGP", text(voice, R.id.myusage_desc_tv));
        assertEquals("80 %", text(voice, R.id.txtUnit));
        View data = activity.findViewById(R.id.inusage_data);
        assertEquals("Remaining: 125 MB", text(data, R.id.myusage_desc_tv));
        assertEquals("Remaining: 250 MB", text(activity.findViewById(R.id.inusage_imbundle), R.id.myusage_desc_tv));
    }

    @Test
    public void aDroppedConnectionTellsTheUserAndClosesTheInUsage() throws Exception {
        Intent intent = openUsage("01022222222", "insider@1");
        // The port is read before stopping, so the BrokenServer can listen at the address the app
        // already uses.
        int port = BrokenServer.portOf(backend.baseUrl());
        backend.stop();
        // Try-with-resources closes the broken server even when an assertion fails, freeing the
        // port for later tests.
        try (BrokenServer network = new BrokenServer(port, null)) {
            INMyUsageActivity activity = Robolectric.buildActivity(INMyUsageActivity.class, intent).setup().get();
            TestApp.settle();
            // On failure the screen shows the connection message and finishes itself instead of
            // staying open empty.
            assertEquals(activity.getString(R.string.connection_fail_msg), ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }
}
