/*
 * Tests inviting a non-youth contact. The contacts screen is opened with
 * ContactsTest.openContacts, a LoginTask logs in and saves the account, and the invite button on a
 * non-youth row starts ConfrimIvitation. confirm builds that screen from the intent, clicks
 * confirm and waits with settle, so the same intent can be replayed for a second invitation to the
 * same number, which must bring the already-sent message.
 */
package vodafone.vis.youth.ui.contacts.nonyouth;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.contacts.ContactsController;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;
import vodafone.vis.youth.ui.contacts.ContactsTest;
import vodafone.vis.youth.ui.login.task.LoginTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        ContactsController.sSelf = null;
    }

    /** Confirms the invitation on a new confirmation screen and returns it once the call is done. */
    private static ConfrimIvitation confirm(Intent intent) throws InterruptedException {
        // A new screen is built on each call, so the second confirmation starts from the same
        // intent and state as the first.
        ConfrimIvitation screen = Robolectric.buildActivity(ConfrimIvitation.class, intent).setup().get();
        screen.findViewById(R.id.invitation_confirm_btn).performClick();
        TestApp.settle();
        return screen;
    }

    @Test
    public void anInvitationIsSentOnceAndASecondOneIsRefused() throws Exception {
        final ContactsTabActivity contacts = ContactsTest.openContacts();
        // The LoginTask runs against the BackendServer that openContacts started; its callback
        // saves the account, and settle gives it time to land, so the invitation below is made as
        // a logged-in user.
        new LoginTask(contacts, "01011111111", "youth@123", new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object result) {
                DataStore.getInstance(contacts).saveAccountInfoLocally((AccountInfoModel) result);
            }
        }).execute();
        TestApp.settle();

        ListView nonYouth = ContactsTest.tabList(contacts, "tab_non_youth");
        // Row 1 of the non-youth tab is Sara (01033333333), the second of Karim, Sara and Hany.
        nonYouth.getAdapter().getView(1, null, nonYouth).findViewById(R.id.button_invite).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfrimIvitation.class.getName(), intent.getComponent().getClassName());

        ConfrimIvitation first = confirm(intent);
        assertEquals("Invite Sara (01033333333) to join the youth community?",
                ((TextView) first.findViewById(R.id.invitation_desc_tv)).getText().toString());
        assertEquals(first.getString(R.string.invitation_sent), ShadowToast.getTextOfLatestToast());
        // After a sent invitation the confirmation screen closes itself.
        assertTrue(first.isFinishing());

        // Replaying the first intent makes the second invitation target the same number.
        confirm(intent);
        assertEquals(first.getString(R.string.this_request_already_sent_before_for_this_invited_number),
                ShadowToast.getTextOfLatestToast());
    }
}
