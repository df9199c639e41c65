/*
 * Checks the recharge screen against the backend server after a login. It covers the balance
 * fetched when the screen opens, a voucher that is added once and refused when reused, and a short
 * card number that is stopped on the screen. Both tests start the server and a Wi-Fi network
 * before logging in, because the screen's fetch needs both.
 */
package vodafone.vis.youth.ui.myaccount.recharge;

import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.ui.myaccount.MyAccountTest;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void showsTheBalanceAndAddsAVoucherOnlyOnce() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TestApp.settle();
        TextView balance = (TextView) activity.findViewById(R.id.balance_no_tv);
        // On first load the balance has no unit; after a recharge the same view reads "LE", so the
        // two texts come from different code paths.
        assertEquals("25.50", balance.getText().toString());

        ((EditText) activity.findViewById(R.id.cardnumber_edit)).setText("1111222233334444");
        activity.findViewById(R.id.recharge_bt).performClick();
        TestApp.settle();
        // 25.50 before plus the card's value gives 35.50, so this card adds 10.00.
        assertEquals("35.50 LE", balance.getText().toString());
        assertEquals(activity.getString(R.string.recharge_success), ShadowToast.getTextOfLatestToast());

        // The same number is still in the field and is sent again. The server refuses it as used,
        // and the balance stays at 35.50.
        activity.findViewById(R.id.recharge_bt).performClick();
        TestApp.settle();
        assertEquals(activity.getString(R.string.SCRATCH_CARD_WRONG_OR_USED), ShadowToast.getTextOfLatestToast());
        assertEquals("35.50 LE", balance.getText().toString());
    }

    @Test
    public void aCardNumberOfFifteenDigitsIsNotSent() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        TestApp.settle();
        ((EditText) activity.findViewById(R.id.cardnumber_edit)).setText("111122223333444");
        // No settle follows the click: the validation message is already visible, and the balance
        // still shows its first, unit-less value.
        activity.findViewById(R.id.recharge_bt).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cardnumber_validation_tv).getVisibility());
        assertEquals("25.50", ((TextView) activity.findViewById(R.id.balance_no_tv)).getText().toString());
    }
}
