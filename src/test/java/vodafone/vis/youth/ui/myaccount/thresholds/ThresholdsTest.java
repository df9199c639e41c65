/*
 * Checks the thresholds screen round trip. After opening, the boxes reflect the stored thresholds.
 * Saving with none ticked is refused on the screen itself. A saved choice comes back when the
 * screen is built again. The static usage model is cleared around each test and once midway, so
 * the second screen must fetch from the server instead of reusing cached data.
 */
package vodafone.vis.youth.ui.myaccount.thresholds;

import android.net.ConnectivityManager;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.ui.myaccount.MyAccountTest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThresholdsTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        TelecomUsageModel.mTelecomUsage = null;
    }

    /**
     * Joins the three boxes' states as "a,b,c", so a single assertion checks all of them in order.
     */
    private static String checked(ThresholdsActivity activity) {
        return ((CheckBox) activity.findViewById(R.id.thresholds_checkBox1)).isChecked() + ","
                + ((CheckBox) activity.findViewById(R.id.thresholds_checkBox2)).isChecked() + ","
                + ((CheckBox) activity.findViewById(R.id.thresholds_checkBox3)).isChecked();
    }

    @Test
    public void savesTheThresholdsAndShowsThemAgain() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        ThresholdsActivity activity = Robolectric.buildActivity(ThresholdsActivity.class).setup().get();
        TestApp.settle();
        // For the same account, MyUsageTest sees the threshold string "50,0,90"; here the middle
        // box, matching the zero, is the one left unticked.
        assertEquals("true,false,true", checked(activity));

        // Unticking boxes 1 and 3 leaves none ticked, and the refusal toast appears without a
        // settle, so the check happens before any request.
        activity.findViewById(R.id.thresholds_checkBox1).performClick();
        activity.findViewById(R.id.thresholds_checkBox3).performClick();
        activity.findViewById(R.id.save_change).performClick();
        assertEquals(activity.getString(R.string.no_checked), ShadowToast.getTextOfLatestToast());

        // Ticking 2 and 3 gives false,true,true, which is saved to the server and expected back
        // below.
        activity.findViewById(R.id.thresholds_checkBox2).performClick();
        activity.findViewById(R.id.thresholds_checkBox3).performClick();
        activity.findViewById(R.id.save_change).performClick();
        TestApp.settle();
        assertEquals(activity.getString(R.string.thresholds_update_success), ShadowToast.getTextOfLatestToast());

        // Leaving My account drops the usage model, so the screen asks the server again.
        TelecomUsageModel.mTelecomUsage = null;
        // A fresh activity instance, so nothing from the first screen's views carries over.
        ThresholdsActivity again = Robolectric.buildActivity(ThresholdsActivity.class).setup().get();
        TestApp.settle();
        assertEquals("false,true,true", checked(again));
    }
}
