/*
 * Models one phone contact: name, list of mobile numbers, an optional Bitmap, an image URI String
 * and a numeric id. It implements SearchItem so a search view can filter contacts by name prefix
 * through match, and Serializable so it can be written out alone or inside YouthContacts and
 * NonYouthContacts lists.
 */
package vodafone.vis.youth.data.model.mycontacts;

import android.graphics.Bitmap;

import com.github.leonardoxh.fakesearchview.SearchItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class PersonalContactModel implements SearchItem, Serializable {

    private ArrayList<String> contactMobileNumbers;
    private String contactName;
    /**
     * Bitmap is not Serializable, so transient keeps serialization of this object from failing; a
     * deserialized copy has null here while name, numbers, URI and id survive.
     */
    private transient Bitmap contactBitmap;
    private String UriContactImage;
    /**
     * Package-private and uninitialised, so it is 0 unless the five-argument constructor or
     * setContactId sets it.
     */
    long contactId;




    /**
     * Leaves contactId at 0 and UriContactImage null.
     */
    public PersonalContactModel(String contactName, Bitmap contactBitmap,
                                ArrayList<String> contactMobileNumbers) {
        this.setContactName(contactName);
        this.setContactBitmap(contactBitmap);
        this.setContactMobileNumbers(contactMobileNumbers);
    }

    /**
     * With the empty name, match returns true only for an empty query, since "" starts with "" but
     * not with "a"; numbers and Bitmap start null.
     */
    public PersonalContactModel() {
        this.setContactName("");
        this.setContactBitmap(null);
        this.setContactMobileNumbers(null);
    }

    public String getContactName() {
        return contactName;
    }

    /**
     * Assigns fields directly instead of through the setters, which here would store the same
     * values.
     */
    public PersonalContactModel(long contactId, String contactName, Bitmap contactBitmap, String uriContactImage, ArrayList<String> contactMobileNumbers) {
        this.contactId = contactId;
        this.contactName = contactName;
        this.contactBitmap = contactBitmap;
        UriContactImage = uriContactImage;
        this.contactMobileNumbers = contactMobileNumbers;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public Bitmap getContactBitmap() {
        return contactBitmap;
    }

    public void setContactBitmap(Bitmap contactBitmap) {
        this.contactBitmap = contactBitmap;
    }

    public ArrayList<String> getContactMobileNumbers() {
        return contactMobileNumbers;
    }

    public void setContactMobileNumbers(ArrayList<String> contactMobileNumbers) {
        this.contactMobileNumbers = contactMobileNumbers;
    }

    /**
     * Case-insensitive prefix test using US-locale lowercasing: for name "Alpha Beta", query "al"
     * matches and "beta" does not. It throws if contactName or text is null, and a null name is
     * possible through the other constructors or setContactName.
     */
    @Override
    public boolean match(CharSequence text) {
        return contactName.toLowerCase(Locale.US).startsWith(text.toString().toLowerCase(Locale.US));
    }

    public long getContactId() {
        return contactId;
    }

    public String getUriContactImage() {
        return UriContactImage;
    }

    public void setUriContactImage(String uriContactImage) {
        UriContactImage = uriContactImage;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }
}
