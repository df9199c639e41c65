/*
 * Checks that GetMISDN reports a dropped connection with a toast. The test points the
 * youth.msisdn3g.url system property at a local BrokenServer while the task runs. The property is
 * read around the task and restored in finally when it held a value before. The callback passed in
 * is empty, because only the toast is checked.
 */
package vodafone.vis.youth.ui.mobilevalidation.task;

import android.app.Activity;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.BrokenServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.common.AsyncCallBack;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetMisdnDroppedTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void aDroppedConnectionTellsTheUser() throws Exception {
        // The test runs on mobile data, the network this request is made over.
        TestApp.network(ConnectivityManager.TYPE_MOBILE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Saves the old value so the finally block can put it back.
        String before = System.getProperty("youth.msisdn3g.url");
        try (BrokenServer network = new BrokenServer(0, null)) {
            System.setProperty("youth.msisdn3g.url", network.url());
            // The callback is left empty; the outcome is read from the toast instead.
            new GetMISDN(activity, new AsyncCallBack() {
                @Override
                public void onAsyncTaskFinished(Object object) {
                }
            }).execute();
            // Lets the task's background request fail and its result reach the main thread before
            // the server closes.
            TestApp.settle();
        } finally {
            if (before != null) System.setProperty("youth.msisdn3g.url", before);
        }
        // The toast shows the connection-failure string from the app's resources.
        assertEquals(activity.getString(R.string.connection_fail_msg), ShadowToast.getTextOfLatestToast());
    }
}
