/*
 * Drives the forgotten-password flow end to end. It starts from the login screen's "forget"
 * button, sends a number to the temporary-password screen, and then fills the reset screen. Each
 * screen is built from the intent the one before it started, so the tests follow the app's real
 * navigation. The backend started in setup issues the temporary password, and the tests read it
 * back through lastTempPassword. The tests then check the toast, whether the screen finishes, and
 * a later login with the new password.
 */
package vodafone.vis.youth.ui.forgetpassword;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static vodafone.vis.youth.ui.login.LoginTest.logIn;
import static vodafone.vis.youth.ui.login.LoginTest.nextScreen;

@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    /**
     * Kept so each test can read the temporary password this server issued for a number.
     */
    private BackendServer backend;

    /**
     * Resets the app first, then starts the backend and Wi-Fi, so every test begins with a clean
     * app and a live server.
     */
    @Before
    public void start() throws Exception {
        TestApp.reset();
        backend = TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Only resets; the backend is not kept across tests.
     */
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /** From the login screen's "forget" to the reset screen, with the temporary password sent to the number. */
    private ResetPasswordActivity askForATemporaryPassword(String number) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forget_bt).performClick();
        // Takes the intent the "forget" click started and passes it on, so the next screen gets
        // whatever extras the login screen supplied.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SendTempPasswordActivity send = Robolectric.buildActivity(SendTempPasswordActivity.class, next).setup().get();
        ((EditText) send.findViewById(R.id.forgot_mobile_ed)).setText(number);
        send.findViewById(R.id.getpassword_bt).performClick();
        // The temporary-password request runs in the background; settle lets it finish before the
        // next started activity is read.
        TestApp.settle();
        // getNextStartedActivity consumes the queued intent, so this returns the one started by
        // the "get password" click, not the earlier one.
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResetPasswordActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResetPasswordActivity.class, next).setup().get();
    }

    /**
     * Types the same new password into both the new and the confirm fields, then saves and waits
     * for the server answer.
     */
    private static void reset(ResetPasswordActivity screen, String tempPassword, String newPassword) throws InterruptedException {
        ((EditText) screen.findViewById(R.id.reset_temp_password_edit)).setText(tempPassword);
        ((EditText) screen.findViewById(R.id.reset_password_edit)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.reset_confirm_edit)).setText(newPassword);
        screen.findViewById(R.id.save_new_password_bt).performClick();
        TestApp.settle();
    }

    @Test
    public void resetsWithTheTemporaryPasswordAndLogsInWithTheNewOne() throws Exception {
        ResetPasswordActivity screen = askForATemporaryPassword("01022222222");
        // Uses the exact password the backend generated for this number.
        reset(screen, backend.lastTempPassword("01022222222"), "Insider2024");
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        // A successful reset closes the screen.
        assertTrue(screen.isFinishing());

        // Passes a null intent, so the login screen starts fresh and the login proves the server
        // now accepts the new password.
        logIn(null, "01022222222", "Insider2024");
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }

    @Test
    public void refusesAWrongTemporaryPassword() throws Exception {
        ResetPasswordActivity screen = askForATemporaryPassword("01022222222");
        // "000000" is a value this server did not issue, so it must be refused.
        reset(screen, "000000", "Insider2024");
        assertEquals(screen.getString(R.string.invalid_temp_pass), ShadowToast.getTextOfLatestToast());
        // After a refused reset, the screen stays open for another try.
        assertFalse(screen.isFinishing());
    }

    /**
     * The new password and its confirmation differ only in the case of the first letter, and the
     * comparison must treat them as different.
     */
    @Test
    public void refusesAConfirmationThatDiffersInCase() throws Exception {
        ResetPasswordActivity screen = askForATemporaryPassword("01022222222");
        ((EditText) screen.findViewById(R.id.reset_temp_password_edit)).setText(backend.lastTempPassword("01022222222"));
        ((EditText) screen.findViewById(R.id.reset_password_edit)).setText("Insider2024");
        ((EditText) screen.findViewById(R.id.reset_confirm_edit)).setText("insider2024");
        screen.findViewById(R.id.save_new_password_bt).performClick();
        TestApp.settle();
        // The mismatch shows an inline message under the confirm field instead of a toast.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.reset_confirm_validation_tv).getVisibility());
        assertFalse(screen.isFinishing());
    }
}
