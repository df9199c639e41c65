/*
 * Holds the app-wide split of the user's contacts into youth and non-youth lists, with the calls
 * that build it. getContactsBlocksList joins the numbers of selected contacts into comma-separated
 * blocks for getContactsWebService. mapping matches the returned ContactResponse entries back to
 * the selected contacts, trims each contact to the numbers of its side and rewrites numbers
 * starting with "20". It then hands both lists to saveContactsLists, which writes them as JSON to
 * DataStore. The lists live on one lazily made instance, so every caller of getInstance reads the
 * same results.
 */
package vodafone.vis.youth.ui.contacts;

import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.contacts.ContactResponse;
import vodafone.vis.youth.data.model.contacts.NonYouthContacts;
import vodafone.vis.youth.data.model.contacts.YouthContacts;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

public class ContactsController {

    /**
     * Holds the instance getInstance hands out; it is made on the first call.
     */
    public static ContactsController sSelf = null;
    public static String INVITED_NUMBERS = "numbers";
    public static String INVITED_NAME = "contactName";
    /**
     * The counts follow the list sizes only through setYouthContacts and setNonYouthContacts;
     * mapping with an empty response replaces the lists without calling them, so the old counts
     * stay.
     */
    public int youthContactsCount = 0;
    public int nonYouthContactsCount = 0;
    /**
     * Set by the contacts screen's refresh button before it restarts that screen.
     */
    public boolean ReSync = false;
    private ArrayList<PersonalContactModel> youthContacts;
    private ArrayList<PersonalContactModel> nonYouthContacts;
    private ComFacade comFacade;

    private ContactsController() {
    }

    /**
     * This method is a singleton implementation
     */
    public static ContactsController getInstance() {
        if (sSelf == null) {
            sSelf = new ContactsController();
        }

        return sSelf;
    }

    /**
     * This method is called for getting contacts from server using webservice
     */
    public ContactResponse getContactsWebService(String contactsList) throws IOException, EngezlyException, JSONException, Exception {
        // A new ComFacade is made on every call and kept in the field, so the field holds the one
        // from the latest request.
        comFacade = new ComFacade();
        WebServiceRequestModel apiServiceRequest = new WebServiceRequestModel();
        apiServiceRequest.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/getContactsTariff/");
        apiServiceRequest.setRequestMethod("GET");
        Map<String, String> params = new HashMap<>();
        // The whole block string, as built by getContactsBlocksList, goes in one GET parameter.
        params.put("contactsList", contactsList);
        apiServiceRequest.setRequestParameters(params);
        return comFacade.getYouthContects(apiServiceRequest);
    }

    public ArrayList<PersonalContactModel> getYouthContacts() {
        return youthContacts;
    }

    public ArrayList<PersonalContactModel> getNonYouthContacts() {
        return nonYouthContacts;
    }

    /**
     * This method is called for setting youth contacts
     */
    public void setYouthContacts(ArrayList<PersonalContactModel> youthContacts) {
        // A null argument is stored as a new empty list with count 0, so the getter returns a
        // non-null list after this call.
        this.youthContacts = youthContacts;
        if (youthContacts == null) {
            this.youthContactsCount = 0;
            this.youthContacts = new ArrayList<>();
        } else {
            this.youthContactsCount = youthContacts.size();
        }
    }

    /**
     * This method is called for setting nonYouth contacts
     */
    public void setNonYouthContacts(ArrayList<PersonalContactModel> nonYouthContacts) {
        this.nonYouthContacts = nonYouthContacts;
        if (nonYouthContacts == null) {
            this.nonYouthContactsCount = 0;
            this.nonYouthContacts = new ArrayList<>();
        } else {
            this.nonYouthContactsCount = nonYouthContacts.size();
        }

    }

    /**
     * this method is called to generate blocks of numbers depending on the selected list of contacts
     */
    public ArrayList<String> getContactsBlocksList(ArrayList<PersonalContactModel> selectedContacts) {
        // counterForEachBlock counts numbers, not contacts, so a block closes after 100 numbers
        // however many contacts they came from.
        int counterForEachBlock = 0;
        String blockNumber = "";
        ArrayList<String> blockList = new ArrayList<>();
        if (selectedContacts != null) {

            for (int i = 0; i < selectedContacts.size(); i++) {
                for (int j = 0; j < selectedContacts.get(i).getContactMobileNumbers().size(); j++) {
                    //The first number will have added without comma
                    if (!blockNumber.equals("")) {
                        blockNumber += "," + selectedContacts.get(i).getContactMobileNumbers().get(j);
                    } else {
                        //This step for the first number
                        blockNumber = selectedContacts.get(i).getContactMobileNumbers().get(j);
                    }
                    counterForEachBlock++;
                    // A block also closes after each number of the last contact: for A with a1,a2
                    // and B with b1,b2 the blocks are "a1,a2,b1" and then "b2". A null or empty
                    // selection gives an empty list.
                    if (counterForEachBlock == 100 || (i == selectedContacts.size() - 1)) {
                        // Whitespace is stripped after joining, so the block "010 123,0111" is
                        // sent as "010123,0111".
                        blockList.add(blockNumber.replaceAll("\\s", ""));
                        counterForEachBlock = 0;
                        blockNumber = "";
                    }

                }
            }
        }
        Log.i("Requests time is ", "" + blockList.size());
        return blockList;
    }

    /**
     * This method is called for mapping between contacts and the response
     */
    public void mapping(ContactResponse response, ArrayList<PersonalContactModel> selectedContacts) {
        // Both lists are rebuilt from empty on each call, so earlier results are dropped even when
        // the response holds no entries; the lists are then saved in either case.
        youthContacts = new ArrayList<>();
        nonYouthContacts = new ArrayList<>();
        if (response.getContactsList() != null && response.getContactsList().size() > 0) {
            for (int j = 0; j < response.getContactsList().size(); j++) {
                for (int i = 0; i < selectedContacts.size(); i++) {
                    for (int k = 0; k < selectedContacts.get(i).getContactMobileNumbers().size(); k++) {
                        // Numbers are compared as exact strings, so a response number only matches
                        // one written in the same format in the contact.
                        if (response.getContactsList().get(j).getMobileNumber().equals(selectedContacts.get(i).getContactMobileNumbers().get(k))) {
                            if (response.getContactsList().get(j).getYouth()) {
                                // The helper removes numbers from the selected contact object
                                // itself and returns that same object, so the lists hold the
                                // caller's contacts with their number lists shortened.
                                PersonalContactModel personalContact = RemoveNonYouthNumberFormYouthContact(selectedContacts.get(i), response);
                                // contains keeps a contact from being added twice when several of
                                // its numbers match entries of the same kind.
                                if (!youthContacts.contains(personalContact)) {
                                    youthContacts.add(personalContact);
                                }

                            } else if (!response.getContactsList().get(j).getYouth()) {
                                PersonalContactModel contactModel = RemoveYouthNumberFormNonYouthContact(selectedContacts.get(i), response);
                                if (!nonYouthContacts.contains(contactModel)) {
                                    nonYouthContacts.add(contactModel);
                                }
                            }
                        }
                    }
                }
            }

            setYouthContacts(youthContacts);
            setNonYouthContacts(nonYouthContacts);
            // Start loop to override on numbers to be saved in memory by dropping the leading 2 of "20"
            for (int i = 0; i < youthContacts.size(); i++) {
                for (int j = 0; j < youthContacts.get(i).getContactMobileNumbers().size(); j++) {
                    String oldNumber = youthContacts.get(i).getContactMobileNumbers().get(j);
                    if (oldNumber.startsWith("20")) {
                        // substring(1) drops only the first character, so "20100" becomes "0100";
                        // numbers without the "20" prefix stay as they are.
                        String newNumber = oldNumber.substring(1, oldNumber.length());
                        youthContacts.get(i).getContactMobileNumbers().set(j, newNumber);
                    }
                }
            }

            for (int i = 0; i < nonYouthContacts.size(); i++) {
                for (int j = 0; j < nonYouthContacts.get(i).getContactMobileNumbers().size(); j++) {
                    String oldNumber = nonYouthContacts.get(i).getContactMobileNumbers().get(j);
                    if (oldNumber.startsWith("20")) {
                        String newNumber = oldNumber.substring(1, oldNumber.length());
                        nonYouthContacts.get(i).getContactMobileNumbers().set(j, newNumber);
                    }
                }
            }
            // End loop to override on numbers to be saved in memory

        }
        // save lists in the data store
        saveContactsLists(youthContacts, nonYouthContacts);

    }

    /**
     * this method is called for removing nonYouth numbers from a youth contact
     */
    private PersonalContactModel RemoveNonYouthNumberFormYouthContact(PersonalContactModel selectedContacts, ContactResponse response) {
        // Collects the indexes to remove in ascending order, each once: numbers the response
        // marks as non-youth and numbers missing from the response. A number on several contacts
        // is listed as often in the response, so only its first answer is taken.
        ArrayList<Integer> numberIndexList = new ArrayList<>();
        for (int j = 0; j < selectedContacts.getContactMobileNumbers().size(); j++) {
            boolean exist = false;
            for (int k = 0; k < response.getContactsList().size(); k++) {
                if (selectedContacts.getContactMobileNumbers().get(j).equals(response.getContactsList().get(k).getMobileNumber())) {
                    exist = true;
                    if (!response.getContactsList().get(k).getYouth()) {
                        numberIndexList.add(j);
                    }
                    break;
                }
            }
            if (!exist) {
                numberIndexList.add(j);
            }
        }
        // Example: numbers [a,b,c] where a is youth, b non-youth and c is absent give indexes
        // [1,2]; index 2 is removed, then 1, leaving [a].
        int removeCounter = 0;
        // The indexes are taken from the last one back, so each removal leaves the positions still
        // to be removed where they were.
        for (int i = numberIndexList.size() - 1; i >= 0; i--) {
            int indexToRemove;
            if (i < numberIndexList.size() - removeCounter) {
                indexToRemove = numberIndexList.get(i);
                // indexToRemove is a primitive int, so List.remove takes the by-position overload;
                // passing the Integer from numberIndexList unchanged would remove by value
                // instead.
                selectedContacts.getContactMobileNumbers().remove(indexToRemove);
                removeCounter++;
            }
        }

        return selectedContacts;
    }

    /**
     * this method is called for removing Youth numbers from a nonYouth contact
     */
    private PersonalContactModel RemoveYouthNumberFormNonYouthContact(PersonalContactModel selectedContacts, ContactResponse response) {
        // Mirrors the youth variant with the test turned round: for [a,b,c] with a youth, b
        // non-youth and c absent, the indexes are [0,2] and the contact keeps only [b].
        ArrayList<Integer> numberIndexList = new ArrayList<>();
        for (int j = 0; j < selectedContacts.getContactMobileNumbers().size(); j++) {
            boolean exist = false;
            for (int k = 0; k < response.getContactsList().size(); k++) {
                if (selectedContacts.getContactMobileNumbers().get(j).equals(response.getContactsList().get(k).getMobileNumber())) {
                    exist = true;
                    if (response.getContactsList().get(k).getYouth()) {
                        numberIndexList.add(j);
                    }
                    break;
                }

            }
            if (!exist) {
                numberIndexList.add(j);
            }
        }
        int removeCounter = 0;
        for (int i = numberIndexList.size() - 1; i >= 0; i--) {
            int indexToRemove;
            // Removes by position, from the last index back, as the youth variant does.
            if (i < numberIndexList.size()) {
                indexToRemove = numberIndexList.get(i);
                selectedContacts.getContactMobileNumbers().remove(indexToRemove);
                removeCounter++;
            }


        }
        return selectedContacts;
    }

    /**
     * this method is called for send invitation to your friend
     */

    public ServiceResponseModel invite(String invitedNumbers, String msisdn, String password) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        comFacade = new ComFacade();

        WebServiceRequestModel apiServiceRequest = new WebServiceRequestModel();
        // The invited numbers travel in one GET parameter; the credentials are passed to
        // ComFacade.invite separately.
        apiServiceRequest.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/inviteFriends");
        apiServiceRequest.setRequestMethod("GET");
        Map<String, String> params = new HashMap<>();
        params.put("invitedMsisdn", invitedNumbers);
        apiServiceRequest.setRequestParameters(params);
        // The user's MSISDN gets a leading "0" and is trimmed before it is passed on with the
        // invite request.
        String inviterNumber = "0" + msisdn;
        // trim runs after the "0" is prepended, so it can only strip trailing whitespace from
        // msisdn.
        return comFacade.invite(apiServiceRequest, inviterNumber.trim(), password);
    }

    /**
     * This method is called to save youthList and nonYouthList to the data store
     */
    public void saveContactsLists(ArrayList<PersonalContactModel> youthList, ArrayList<PersonalContactModel> noYouthList) {
        String youthListString = "";
        String noYouthListString = "";
        YouthContacts youthContacts;
        NonYouthContacts nonYouthContacts;
        // When both lists are empty, nothing is serialized, the DataStore static lists keep their
        // old values, and empty strings are stored below.
        if (youthList.size() > 0 || noYouthList.size() > 0) {
            youthContacts = new YouthContacts(youthList);
            nonYouthContacts = new NonYouthContacts(noYouthList);
            DataStore.youthContacts = youthList;
            DataStore.nonYouthContacts = noYouthList;
            // Output is pretty-printed, keeps Java field names unchanged, writes null fields as
            // JSON null and leaves HTML characters unescaped.
            Gson gson = new GsonBuilder().disableHtmlEscaping().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).setPrettyPrinting().serializeNulls().create();
            youthListString = gson.toJson(youthContacts);
            noYouthListString = gson.toJson(nonYouthContacts);

        }
        // Only the lengths of the JSON strings are logged, not their content.
        Log.i("List Size", "Before youthList Size" + youthListString.length());
        Log.i("List Size", "Before NonyouthList Size" + noYouthListString.length());

        DataStore.getInstance(AppHelper.getAppContext()).setYouthListObject(youthListString);
        DataStore.getInstance(AppHelper.getAppContext()).setNonYouthListObject(noYouthListString);


    }

    /**
     * This method is called to clone list from selected contacts
     */
    public ArrayList<PersonalContactModel> clone(ArrayList<PersonalContactModel> selectedContacts) {
        ArrayList<PersonalContactModel> selectedContactsCopy = new ArrayList<>();
        if (selectedContacts != null) {
            for (int i = 0; i < selectedContacts.size(); i++) {
                // Each copy is a new PersonalContactModel built from the original's getters; the
                // mobile-number list passed in is the one getContactMobileNumbers returns.
                PersonalContactModel personalContact = new PersonalContactModel(selectedContacts.get(i).getContactId(),
                        selectedContacts.get(i).getContactName(), selectedContacts.get(i).getContactBitmap(),
                        selectedContacts.get(i).getUriContactImage(),
                        selectedContacts.get(i).getContactMobileNumbers());
                selectedContactsCopy.add(personalContact);
            }
        }
        return selectedContactsCopy;
    }
}
