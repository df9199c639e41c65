/*
 * Checks the edit-profile screen against the backend and DataStore. The first test saves a new
 * nickname and email, then checks the toast, the stored nickname and a freshly opened screen. The
 * second test changes the profile on the server behind the phone's back, then opens the screen.
 * The stored nickname must then match what the server holds, so opening the screen loads the
 * profile from the server and writes it to local storage.
 */
package vodafone.vis.youth.ui.myaccount.editprofile;

import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.ui.myaccount.MyAccountTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    private static String text(EditProfileActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the nickname from the stored account, not from the screen.
     */
    private static String storedNickname() {
        return DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData().getUserModel().getNiceName();
    }

    @Test
    public void savesNicknameAndEmailAndShowsThemAgain() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        EditProfileActivity activity = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Waits for the profile load before the fields are read.
        TestApp.settle();
        assertEquals("Mona", text(activity, R.id.username_edit));
        assertEquals("mona@mail.example", text(activity, R.id.email_edit));

        // The user taps the field (Robolectric does not track the focused view by itself).
        shadowOf(activity).setCurrentFocus(activity.findViewById(R.id.username_edit));
        ((EditText) activity.findViewById(R.id.username_edit)).setText("Mimi");
        ((EditText) activity.findViewById(R.id.email_edit)).setText("mimi@mail.example");
        activity.findViewById(R.id.save_bt).performClick();
        TestApp.settle();
        assertEquals(activity.getString(R.string.update_profile_success), ShadowToast.getTextOfLatestToast());
        // Saving also updates the nickname in the stored account.
        assertEquals("Mimi", storedNickname());

        // A new screen shows the saved values, so they came back from storage or the server, not
        // from the old screen.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        TestApp.settle();
        assertEquals("Mimi", text(again, R.id.username_edit));
        assertEquals("mimi@mail.example", text(again, R.id.email_edit));
    }

    @Test
    public void keepsTheNicknameTheServerHolds() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        MyAccountTest.logIn("01011111111", "youth@123");
        // Changed elsewhere (another phone): the server now holds "Mo", this phone still "Mona".
        UserModel user = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData().getUserModel();
        // Calls the update control directly, so the server changes while the stored account still
        // holds "Mona".
        new UpdateProfileControl().updateProfile(user.getMISDN(), user.getPassword(), "Mo", "mona@mail.example");

        Robolectric.buildActivity(EditProfileActivity.class).setup();
        TestApp.settle();
        // Opening the screen replaces the stored "Mona" with the server's "Mo".
        assertEquals("Mo", storedNickname());
    }
}
