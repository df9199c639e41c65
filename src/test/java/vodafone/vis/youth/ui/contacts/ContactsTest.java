/*
 * Tests the contacts screen, which reads the phone's contacts through PhoneContactsProvider,
 * checks them with the BackendServer and splits them into a youth tab and a non-youth tab.
 * openContacts registers the provider under the contacts authority, grants READ_CONTACTS and
 * builds ContactsTabActivity. Tabs are read through their TabHost specs by building each tab's
 * activity from its intent. The static phoneContacts and photoNumber let a test change what the
 * provider returns, and reset restores them along with the app's singletons and
 * ContactsController.sSelf.
 */
package vodafone.vis.youth.ui.contacts;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.leonardoxh.fakesearchview.FakeSearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;
import vodafone.vis.youth.ui.contacts.nonyouth.NonYouthContactsActivity;
import vodafone.vis.youth.ui.contacts.youth.YouthContactsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    /** The phone's contacts: a name, then its numbers as the user typed them. */
    static final String[][] PHONE_CONTACTS = {
            {"Mona", "01011111111", "01055555555", "01066666666"},
            {"Karim", "+20 109 999 9999", "01022222222"},
            {"Sara", "01033333333"},
            {"Hany", "01044444444", "0020 1077777777"},
            {"Office", "0223456789"},
    };

    /** The contacts the provider shows: PHONE_CONTACTS unless a test puts others in. */
    static String[][] phoneContacts = PHONE_CONTACTS;
    /** The number whose contact has a photo, or null for no photos. */
    static String photoNumber;

    /** The contacts provider the app reads: the contacts, their phones, and the photo of photoNumber's contact. */
    public static class PhoneContactsProvider extends ContentProvider {
        /**
         * Answers by URI shape, ignoring projection and sort order. A three-segment contacts path
         * returns one photo row, contacts returns every contact, phone_lookup returns the contacts
         * holding photoNumber, and any other path returns a NUMBER cursor that only data fills.
         * Contact ids are array positions plus one, so Mona is 1 and Office is 5.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<String> path = uri.getPathSegments();
            String table = path.get(0);
            // A three-segment contacts path, such as contacts/<id>/photo, is a photo request;
            // every such request gets the same 8x8 image whatever the id.
            if (table.equals("contacts") && path.size() == 3) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts.Photo.PHOTO});
                cursor.addRow(new Object[]{png()});
                return cursor;
            }
            if (table.equals("contacts") || table.equals("phone_lookup")) {
                MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
                // For phone_lookup, path.get(1) is the looked-up number; a contact matches only
                // when that number is photoNumber and the contact lists it, so with photoNumber
                // null no lookup finds anyone. HAS_PHONE_NUMBER is always "1".
                for (int i = 0; i < phoneContacts.length; i++)
                    if (table.equals("contacts") || (path.get(1).equals(photoNumber) && Arrays.asList(phoneContacts[i]).contains(photoNumber)))
                        cursor.addRow(new Object[]{i + 1, phoneContacts[i][0], "1"});
                return cursor;
            }
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // The first selection argument is taken as the contact id: id 2 gives Karim's numbers
            // exactly as typed, such as +20 109 999 9999.
            if (table.equals("data")) {
                String[] contact = phoneContacts[Integer.parseInt(args[0]) - 1];
                for (int i = 1; i < contact.length; i++) cursor.addRow(new Object[]{contact[i]});
            }
            return cursor;
        }

        private static byte[] png() {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // A blank 8x8 PNG encoded with ImageIO, because the photo column holds raw image
                // bytes.
                ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
        ContactsController.sSelf = null;
        // These statics outlive a test, so they are put back here or the next test would see
        // another test's contacts or photo.
        phoneContacts = PHONE_CONTACTS;
        photoNumber = null;
    }

    /** Opens the contacts screen on Wi-Fi with the phone's contacts readable, once loading is done. */
    public static ContactsTabActivity openContacts() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // Registering under ContactsContract.AUTHORITY makes the app's contact queries reach
        // PhoneContactsProvider.
        Robolectric.setupContentProvider(PhoneContactsProvider.class, ContactsContract.AUTHORITY);
        // Granted before the activity is built, so the screen loads contacts instead of requesting
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactsTabActivity activity = Robolectric.buildActivity(ContactsTabActivity.class).setup().get();
        TestApp.settle();
        return activity;
    }

    /** A tab's spec ("tab_youth" or "tab_non_youth"); Robolectric's TabHost keeps the specs and starts no tab. */
    private static ShadowTabHost.ShadowTabSpec tab(ContactsTabActivity activity, String tag) {
        TabHost tabHost = (TabHost) activity.findViewById(R.id.tabhost);
        // Two extractions: the TabHost's shadow gives the spec, and the spec's own shadow exposes
        // its intent and indicator view.
        return Shadow.extract(((ShadowTabHost) Shadow.extract(tabHost)).getSpecByTag(tag));
    }

    /** The list of a tab's screen, started from the tab's intent. */
    public static ListView tabList(ContactsTabActivity activity, String tag) {
        Intent intent = tab(activity, tag).getContentAsIntent();
        // Any tag other than tab_youth is treated as the non-youth tab.
        if (tag.equals("tab_youth"))
            return (ListView) Robolectric.buildActivity(YouthContactsActivity.class, intent).setup().get().findViewById(R.id.youth_contacts_list_view);
        return (ListView) Robolectric.buildActivity(NonYouthContactsActivity.class, intent).setup().get().findViewById(R.id.non_youth_contact_list_view);
    }

    private static String tabCount(ContactsTabActivity activity, String tag) {
        // The count is the text of tab_count_tv inside the tab's indicator, such as "3".
        return ((TextView) tab(activity, tag).getIndicatorAsView().findViewById(R.id.tab_count_tv)).getText().toString();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter, not from laid-out views, and read as the name followed by
        // its number list, such as "Sara [01033333333]".
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            PersonalContactModel contact = (PersonalContactModel) list.getAdapter().getItem(i);
            rows.add(contact.getContactName() + " " + contact.getContactMobileNumbers());
        }
        return rows;
    }

    @Test
    public void splitsThePhonesMobileContactsAsTheBackendSaysAndKeepsThemForTheNextVisit() throws Exception {
        ContactsTabActivity activity = openContacts();

        // Only Mona is youth; Office, whose one number starts with 02 instead of 01, is in neither
        // count.
        assertEquals("1", tabCount(activity, "tab_youth"));
        assertEquals("3", tabCount(activity, "tab_non_youth"));
        // a contact keeps only the numbers of its side
        assertEquals("[Mona [01011111111]]", rows(tabList(activity, "tab_youth")).toString());
        // Numbers are normalized: +20 109 999 9999 becomes 01099999999 and 0020 1077777777 becomes
        // 01077777777. Mona's 01055555555 and 01066666666 and Karim's 01022222222 appear in
        // neither list.
        assertEquals("[Karim [01099999999], Sara [01033333333], Hany [01044444444, 01077777777]]",
                rows(tabList(activity, "tab_non_youth")).toString());

        // the next visit reads the saved lists, without asking the backend
        TestApp.startBackend().stop();
        // startBackend().stop() leaves the app's backend URL set but the server down, and clearing
        // sSelf drops the controller, so the lists here cannot come from memory or from the
        // server.
        ContactsController.sSelf = null;
        activity = Robolectric.buildActivity(ContactsTabActivity.class).setup().get();
        TestApp.settle();
        assertEquals("[Mona [01011111111]]", rows(tabList(activity, "tab_youth")).toString());
        assertEquals("3", tabCount(activity, "tab_non_youth"));
    }

    @Test
    public void searchNarrowsATab() throws Exception {
        ListView list = tabList(openContacts(), "tab_non_youth");

        ((FakeSearchView) ((View) list.getParent()).findViewById(R.id.searchview)).setSearchText("sa");
        // settle lets the filtering started by setSearchText finish; "sa" keeps only Sara of
        // Karim, Sara and Hany.
        TestApp.settle();

        assertEquals("[Sara [01033333333]]", rows(list).toString());
    }

    @Test
    public void aNumberSavedOnTwoContactsStaysOnEach() throws Exception {
        // 01033333333 is on both Mona and Sara; the youth tab shows Mona with 01011111111 only,
        // and the non-youth tab shows Sara with the shared number and no Mona row.
        phoneContacts = new String[][]{{"Mona", "01011111111", "01033333333"}, {"Sara", "01033333333"}};
        ContactsTabActivity activity = openContacts();

        assertEquals("[Mona [01011111111]]", rows(tabList(activity, "tab_youth")).toString());
        assertEquals("[Sara [01033333333]]", rows(tabList(activity, "tab_non_youth")).toString());
    }

    @Test
    public void aRecycledYouthRowShowsItsOwnContactsPhoto() throws Exception {
        phoneContacts = new String[][]{{"Mona", "01011111111"}, {"Omar", "01022222222"}};
        // Only Mona's number finds a contact through phone_lookup, so only her row can get a
        // photo.
        photoNumber = "01011111111";
        ListView list = tabList(openContacts(), "tab_youth");

        // getView is called by hand with a recycled row: Omar's first, then reused for Mona, then
        // back for Omar, so a photo left over from Mona's row fails the last check.
        View row = list.getAdapter().getView(1, null, list);
        assertFalse(hasPhoto(row));
        row = list.getAdapter().getView(0, row, list);
        assertTrue(hasPhoto(row));
        row = list.getAdapter().getView(1, row, list);
        assertFalse(hasPhoto(row));
    }

    /** The row shows the contact's photo (scaled to 200 pixels), not the placeholder icon. */
    private static boolean hasPhoto(View row) {
        Drawable image = ((ImageView) row.findViewById(R.id.profile_imageView)).getDrawable();
        // A photo row is told apart by its bitmap being 200 pixels wide; any drawable that is not
        // a BitmapDrawable makes this cast throw.
        return ((BitmapDrawable) image).getBitmap().getWidth() == 200;
    }

    @Test
    public void aSavedYouthContactWithoutNumbersIsNeitherCalledNorTexted() throws Exception {
        ArrayList<PersonalContactModel> youth = new ArrayList<>();
        youth.add(new PersonalContactModel("Nada", null, new ArrayList<String>()));
        // Nada, with a null second argument and an empty number list, is saved as the only youth
        // contact before the screen opens.
        ContactsController.getInstance().saveContactsLists(youth, new ArrayList<PersonalContactModel>());
        DataStore.getInstance(RuntimeEnvironment.getApplication()).requestingContactsOrNot(false);
        ListView list = tabList(openContacts(), "tab_youth");

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.button_more).performClick();
        row.findViewById(R.id.button_call).performClick();
        row.findViewById(R.id.button_sms).performClick();
        // getNextStartedActivity is null only if none of the three clicks started an activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anInterruptedPermissionRequestClosesTheScreenAndCallsNoOne() throws Exception {
        ContactsTabActivity activity = Robolectric.buildActivity(ContactsTabActivity.class).setup().get();
        // Without the permission, setup starts the permission request as an activity; clearing it
        // leaves only what the results start for the final check.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the permission request

        // Results for request codes 2, 3 and then 1 arrive with empty permission and grant arrays,
        // as Android reports an interrupted request; the screen must then finish without starting
        // anything.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        activity.onRequestPermissionsResult(3, new String[0], new int[0]);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        TestApp.settle();
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
