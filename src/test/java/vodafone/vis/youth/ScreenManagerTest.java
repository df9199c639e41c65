/*
 * Tests ScreenManager's back stack through real screens against a local backend. Two tests open
 * login pagers, log in, and expect every screen under the login to be finishing with an empty back
 * stack. The third logs in, opens the profile editor, and saves with no field focused. It expects
 * the update-success toast.
 */
package vodafone.vis.youth;

import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.login.LoginActivity;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.login.LoginTest;
import vodafone.vis.youth.ui.myaccount.MyAccountTest;
import vodafone.vis.youth.ui.myaccount.editprofile.EditProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenManagerTest {

    /**
     * The DataStore flags are static, so each test clears them before and after; otherwise one
     * test's flag would change the next test's login path.
     */
    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        DataStore.CommingFromContacts = false;
        DataStore.CommingFromChat = false;
        DataStore.CommingFromMazika = false;
    }

    @Test
    public void loggingInClosesEveryScreenUnderTheLogin() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // The pager is opened first so it sits under the login screen on the back stack.
        LoginPagerActivity pager = Robolectric.buildActivity(LoginPagerActivity.class).setup().get();
        LoginActivity login = LoginTest.logIn(null, "01011111111", "youth@123");

        assertTrue(pager.isFinishing());
        assertTrue(login.isFinishing());
        // An empty stack shows that login closed every registered screen.
        assertEquals(0, ScreenManager.getBackStackSize());
    }

    @Test
    public void loggingInFromContactsClosesBothLoginPagers() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        LoginPagerActivity first = Robolectric.buildActivity(LoginPagerActivity.class).setup().get();
        LoginPagerActivity second = Robolectric.buildActivity(LoginPagerActivity.class).setup().get();
        // Set after both pagers open, so the login runs the path taken from contacts.
        DataStore.CommingFromContacts = true;
        LoginTest.logIn(null, "01011111111", "youth@123");

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(0, ScreenManager.getBackStackSize());
    }

    @Test
    public void savingTheProfileWithNoFieldFocused() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Lets the profile load finish before saving.
        TestApp.settle();

        // Clicked without focusing any field first.
        activity.findViewById(R.id.save_bt).performClick();
        // Lets the update task finish so its toast has been shown.
        TestApp.settle();
        assertEquals(activity.getString(R.string.update_profile_success), ShadowToast.getTextOfLatestToast());
    }
}
