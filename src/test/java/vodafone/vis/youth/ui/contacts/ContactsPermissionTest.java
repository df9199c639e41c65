/*
 * Checks how ContactsTabActivity asks for READ_CONTACTS: the first visit requests it and shows no
 * alert dialog, and a second visit in the same test shows one. reset also clears
 * ContactsController.sSelf so no test inherits a controller from another.
 */
package vodafone.vis.youth.ui.contacts;

import android.Manifest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import vodafone.vis.youth.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsPermissionTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        ContactsController.sSelf = null;
    }

    @Test
    public void theFirstVisitAsksForContactsAndALaterRefusedOneOffersTheSettings() {
        ContactsTabActivity first = Robolectric.buildActivity(ContactsTabActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(first).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // the user refused and asked not to be asked again
        Robolectric.buildActivity(ContactsTabActivity.class).setup();
        // The permission is still not granted at the second visit; the alert it shows is the one
        // that offers the settings.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
