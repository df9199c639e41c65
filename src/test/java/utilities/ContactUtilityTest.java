/*
 * Checks that fetching contacts closes every cursor it opens. A provider subclass records each
 * cursor returned from the phone contacts provider. After the fetch, the test asserts both the
 * number of contacts and that each recorded cursor is closed.
 */
package utilities;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.ui.contacts.ContactsTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactUtilityTest {

    /** The phone's contacts, keeping the cursors it hands out. */
    public static class KeptCursorsProvider extends ContactsTest.PhoneContactsProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test reaches its
         * cursors only through this list.
         */
        static final List<Cursor> cursors = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, args, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Test
    public void fetchingTheContactsClosesEveryCursor() {
        // Cleared first because the static list outlives each test.
        KeptCursorsProvider.cursors.clear();
        // Registered under the contacts authority so queries for contacts URIs reach this
        // provider.
        Robolectric.setupContentProvider(KeptCursorsProvider.class, ContactsContract.AUTHORITY);

        // Four is the number of contacts the parent provider serves.
        assertEquals(4, ContactUtility.fetchContacts(RuntimeEnvironment.getApplication()).size());
        // Covers every query made during the fetch, not only the first.
        for (Cursor cursor : KeptCursorsProvider.cursors)
            assertTrue(cursor.isClosed());
    }
}
