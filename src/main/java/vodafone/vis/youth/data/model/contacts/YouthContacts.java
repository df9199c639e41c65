/*
 * Serializable wrapper around one list of PersonalContactModel. The constructor swaps the initial
 * empty ArrayList for the caller's list, so a null argument leaves the getter returning null.
 */
package vodafone.vis.youth.data.model.contacts;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

public class YouthContacts implements Serializable {
    List<PersonalContactModel> ContactsList = new ArrayList<>();

    public List<PersonalContactModel> getContactsList() {
        return ContactsList;
    }

    public YouthContacts(List<PersonalContactModel> contactsList) {
        ContactsList = contactsList;
    }

    public void setContactsList(List<PersonalContactModel> contactsList) {
        ContactsList = contactsList;
    }
}
