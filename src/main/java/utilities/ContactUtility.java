/*
 * Reads device contacts through the Android contacts provider. Number lookups go through the
 * PhoneLookup filter URI and return the first match's photo stream, decoded photo, or display
 * name. fetchContacts walks every contact, runs a phone query for each one that has numbers, and
 * keeps only contacts with at least one accepted mobile number. removePrefixNumber turns raw
 * numbers into a digit string with a leading country code so they can be compared and filtered by
 * prefix. The methods are static, share no mutable state, and each opens and closes its own
 * cursors.
 */
package utilities;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

public class ContactUtility {

    private final static String LOG_TAG = "ContactUtil";

    /**
     * Returns the photo stream of the first contact matching the number, or null when nothing
     * matches or the contact has no photo; the stream is left open for the caller to close.
     */
    public static InputStream getContactPhoto(Context context, String number) {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        String contactId = "";

        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID};

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        // The number is URI-encoded so characters such as + or spaces stay inside one path segment
        // of the filter URI.
        Uri deviceContacts = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(deviceContacts, projection, selection, selectionArgs, sortOrder);

        // Only the first row is used; when several contacts share the number, the provider's row
        // order decides which one is used.
        if (cursor.moveToFirst()) {

            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            // The lookup row's _ID is the contact id, parsed to a long to build the contact URI
            // that the photo API expects.
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    Long.parseLong(contactId));
            inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
                    person);

        }
        // Closing the cursor does not affect the photo stream, which was opened separately from
        // the contact URI.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            if (inputStream == null) {
                return null;
            } else {
                return inputStream;
            }
        } else {
            return null;
        }
    }

    /**
     * Same lookup as getContactPhoto, but decodes the photo into a Bitmap and closes the stream
     * itself, returning null when there is no match or no photo.
     */
    public static Bitmap getContactPhotoBitmap(Context context, String number) {
        ContentResolver contentResolver = context.getContentResolver();
        InputStream inputStream = null;
        String contactId = "";
        Bitmap photoBitMap = null;
        String[] projection = new String[]{
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts._ID};

        String selection = null;
        String[] selectionArgs = null;
        String sortOrder = null;

        Uri deviceContacts = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(deviceContacts, projection, selection, selectionArgs, sortOrder);


        if (cursor.moveToFirst()) {

            contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                    Long.parseLong(contactId));

            try {
                inputStream = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver,
                        person);
            } finally {
                // Decoding runs before the stream is closed; a failed close is only printed, so a
                // bitmap that was already decoded is still returned.
                photoBitMap = BitmapFactory.decodeStream(inputStream);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
            // A null stream means the contact has no photo, so null is returned without relying on
            // the decoder's result.
            if (inputStream == null) {
                return null;
            } else {
                return photoBitMap;
            }
        } else {
            return null;
        }

    }

    /**
     * method to get contact name based on the number that was sent to the agent
     *
     * @return the contact name, or the number itself if no contact is found
     */
    public static String getContactNameOrNumber(Context context, String telephone) {
        String contactName = null;
        // Attention, it need argument READ_CONTACTS
        Cursor cursor = context
                .getContentResolver()
                .query(Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(telephone)),
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null,
                        null);
        // With no cursor there is nothing to search, so the number given is returned unchanged.
        if (cursor == null) {
            return telephone;
        }
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // A null name covers both no matching contact and a match whose display name is null; both
        // fall back to the number.
        if (contactName != null) {
            return contactName;
        }
        return telephone;

    }

    /**
     * Same lookup as getContactNameOrNumber, but when no name is found it returns the localized
     * no-name string instead of the number; a null cursor still returns the number.
     */
    public static String getContactName(Context context, String telephone) {
        String contactName = null;
        // Attention, it need argument READ_CONTACTS
        Cursor cursor = context
                .getContentResolver()
                .query(Uri.withAppendedPath(
                                ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                                Uri.encode(telephone)),
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null,
                        null);
        if (cursor == null) {
            return telephone;
        }
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (contactName != null) {
            return contactName;
        }
        return context.getResources().getString(R.string.no_name);

    }

    /**
     * Builds the list of contacts that have at least one accepted mobile number, running one extra
     * phone query per contact flagged with numbers, so the cost grows with the size of the address
     * book.
     */
    public static ArrayList<PersonalContactModel> fetchContacts(Context context) {
        long startTime = System.currentTimeMillis();
        ArrayList<PersonalContactModel> phoneContacts = new ArrayList<PersonalContactModel>();
        // This first instance is replaced on every row; only the per-row instances are ever added
        // to the list.
        PersonalContactModel phoneContact = new PersonalContactModel();
        ContentResolver cr = context.getContentResolver();
        Cursor cur;
        Cursor pCur;


        cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                phoneContact = new PersonalContactModel();
                long contactId = cur.getInt(cur.getColumnIndex(ContactsContract.Contacts._ID));
                // Phone.DISPLAY_NAME and Contacts.DISPLAY_NAME share the same column name, so this
                // reads the contact's display name from the contacts cursor.
                String name = cur.getString(cur
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactImageUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId) + "";
                phoneContact.setUriContactImage(contactImageUri);
                phoneContact.setContactId(contactId);
                phoneContact.setContactName(name);
                if (Integer
                        .parseInt(cur.getString(cur
                                .getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                    // Selects every phone row of this contact by binding its id to the
                    // placeholder.
                    pCur = cr.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                                    + " = ?",
                            new String[]{contactId + ""}, null);
                    ArrayList<String> contactMobileNumbersList = new ArrayList<String>();
                    while (pCur.moveToNext()) {
                        String phone = pCur
                                .getString(
                                        pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // Numbers are compared after normalization, so "+20 10 1234 5678" and "010
                        // 1234 5678" both become "201012345678" and count as one.
                        phone = removePrefixNumber(phone);
                        boolean isExist = false;
                        for (int i = 0; i < contactMobileNumbersList.size(); i++) {
                            if (contactMobileNumbersList.get(i).equals(phone)) {
                                isExist = true;
                            }
                        }
                        // keep only unique Egyptian mobile numbers
                        if (isExist == false) {
                            // Only normalized numbers starting with these three prefixes are kept;
                            // a landline such as "02 2345 6789" becomes "0223456789" and is
                            // dropped.
                            if (phone.startsWith("2010") || phone.startsWith("2012") || phone.startsWith("2011")) {
                                contactMobileNumbersList.add(phone);
                            }
                        }
                    }
                    phoneContact.setContactMobileNumbers(contactMobileNumbersList);
                    pCur.close();
                }
                // A contact is left out when it has no phone numbers or none of its numbers passed
                // the filter.
                if (phoneContact.getContactMobileNumbers() != null
                        && phoneContact.getContactMobileNumbers().size() > 0) {
                    phoneContacts.add(phoneContact);
                }

            }

        }
        cur.close();
        long endTime = System.currentTimeMillis();
        // Integer division truncates to whole seconds, so a 2750 ms run logs 2.
        Long executionTime = (endTime - startTime) / 1000;
        Log.i("Time load contacts from device", "------------------------");
        Log.i("Time load contacts from device", executionTime + "");
        Log.i("Time load contacts from device", "------------------------");
        return phoneContacts;
    }

    /**
     * Produces a digit-only number with a leading country code: a "+2" or "002" prefix is cut,
     * every non-digit is removed, and a local number starting with "01" gets a "2" in front.
     */
    private static final String removePrefixNumber(String mobileNumber) {
        // prefix checks are made on the original number, not the whitespace-stripped one
        String number = mobileNumber.replaceAll("\\s", "");
        // Cutting from the original string drops the earlier whitespace stripping, but the
        // non-digit pass below removes any spaces left.
        if (mobileNumber.startsWith("+2")) {
            number = mobileNumber.substring(2, mobileNumber.length());
        }
        // For example, "00201012345678" becomes "01012345678" here and then "201012345678" below.
        if (mobileNumber.startsWith("002")) {
            number = mobileNumber.substring(3, mobileNumber.length());
        }

        number = number.replaceAll("\\D", "");
        // Numbers already starting with "20", such as "201012345678", pass through unchanged.
        if (number.startsWith("01")) {
            number = "2" + number;
        }
        return number;
    }

}
