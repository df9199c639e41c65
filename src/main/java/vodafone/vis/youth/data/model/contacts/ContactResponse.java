package vodafone.vis.youth.data.model.contacts;

import java.util.List;

/**
 * The reply of youth/getContactsTariff: one ContactsList entry per number asked about. The list
 * is null when the key is missing.
 */
public class ContactResponse {
    private List<ContactsList> contactsList;

    public List<ContactsList> getContactsList() {
        return contactsList;
    }
}
