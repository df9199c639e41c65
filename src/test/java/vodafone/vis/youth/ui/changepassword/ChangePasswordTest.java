/*
 * Runs the change-password screen end to end against the BackendServer. A user logged in through
 * LoginTest's helpers changes the password, which must show the success toast, move on to
 * EditProfileActivity and update the stored account. Local user data is then wiped and the user
 * logs in with the new password, expecting the Dashboard next.
 */
package vodafone.vis.youth.ui.changepassword;

import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.myaccount.editprofile.EditProfileActivity;

import static org.junit.Assert.assertEquals;
import static vodafone.vis.youth.ui.login.LoginTest.logIn;
import static vodafone.vis.youth.ui.login.LoginTest.nextScreen;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void changesThePasswordAndLogsInWithTheNewOne() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn(null, "01011111111", "youth@123");
        // The screen opened by the login is taken here, so the later nextScreen check is about
        // what the password change started.
        nextScreen();

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.oldpassword_edit)).setText("youth@123");
        ((EditText) screen.findViewById(R.id.password_edit)).setText("Youth2024x");
        ((EditText) screen.findViewById(R.id.confirm_edit)).setText("Youth2024x");
        screen.findViewById(R.id.save_new_password_bt).performClick();
        // settle lets any background work from the save click, and what it posts, finish before
        // the toast and screen are checked.
        TestApp.settle();
        assertEquals(screen.getString(R.string.change_password_success), ShadowToast.getTextOfLatestToast());
        assertEquals(EditProfileActivity.class.getName(), nextScreen());
        assertEquals("Youth2024x", DataStore.getInstance(RuntimeEnvironment.getApplication())
                .getExistingUserLocalData().getUserModel().getPassword());

        // With local data cleared, reaching the Dashboard after logging in with Youth2024x shows
        // the backend accepted the new password.
        DataStore.getInstance(RuntimeEnvironment.getApplication()).removeAllUserData(RuntimeEnvironment.getApplication());
        logIn(null, "01011111111", "Youth2024x");
        assertEquals(DashboardActivity.class.getName(), nextScreen());
    }
}
