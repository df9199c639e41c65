/*
 * Checks that the dashboard's youth banner hides its progress spinner when the count request
 * fails. The server's port is taken over by a BrokenServer that answers with an HTTP 500 status
 * line, and after the background work settles the progress view must be GONE.
 */
package vodafone.vis.youth.ui.youthbanner.task;

import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import vodafone.vis.youth.BrokenServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class YouthBannerFailureTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void theBannerStopsSpinningWhenTheCountCannotBeFetched() throws Exception {
        BackendServer backend = TestApp.startBackend();
        // The port is read before stop, so the broken server answers at the address the app uses.
        int port = BrokenServer.portOf(backend.baseUrl());
        backend.stop();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        try (BrokenServer server = new BrokenServer(port, "HTTP/1.1 500 Internal Server Error")) {
            DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
            TestApp.settle();
            // GONE rather than INVISIBLE is required, so the failure path must remove the spinner
            // from layout.
            assertEquals(View.GONE, dashboard.findViewById(R.id.youth_banner_progress).getVisibility());
        }
    }
}
