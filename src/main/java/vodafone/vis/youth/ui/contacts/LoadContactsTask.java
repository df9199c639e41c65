package vodafone.vis.youth.ui.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.google.gson.Gson;

import java.util.ArrayList;

import exceptions.EngezlyException;
import utilities.ContactUtility;
import utilities.ToastUtil;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.contacts.ContactResponse;
import vodafone.vis.youth.data.model.contacts.NonYouthContacts;
import vodafone.vis.youth.data.model.contacts.YouthContacts;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

/**
 * Fills the youth and non-youth lists of ContactsController: from the lists saved in the data store,
 * or, on the first load and on a re-sync, by reading the phone's contacts and asking the backend
 * which numbers are youth, block by block.
 */
public class LoadContactsTask extends AsyncTask<Void, Void, Void> {

    private Activity activity;
    private AsyncCallBack asyncCallBack;
    private ProgressDialog dialog;
    private EngezlyException eCodeException;

    public LoadContactsTask(Activity activity, AsyncCallBack asyncCallBack) {
        this.activity = activity;
        this.asyncCallBack = asyncCallBack;
        this.dialog = new ProgressDialog(activity);
        AppHelper.loadContactsTask = this;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(activity.getResources().getString(R.string.loading_dialog_txt));
        dialog.setCancelable(false);
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        ContactsController controller = ContactsController.getInstance();
        DataStore dataStore = DataStore.getInstance(activity);
        if (!controller.ReSync && !dataStore.requestingContactsOrNot() && dataStore.getYouthListObject() != null
                && dataStore.getNonYouthListObject() != null) {
            // saveContactsLists writes empty strings for two empty lists, which Gson reads as null
            YouthContacts youthContacts = new Gson().fromJson(dataStore.getYouthListObject(), YouthContacts.class);
            NonYouthContacts nonYouthContacts = new Gson().fromJson(dataStore.getNonYouthListObject(), NonYouthContacts.class);
            controller.setYouthContacts(youthContacts == null ? null : new ArrayList<>(youthContacts.getContactsList()));
            controller.setNonYouthContacts(nonYouthContacts == null ? null : new ArrayList<>(nonYouthContacts.getContactsList()));
            return null;
        }
        try {
            ArrayList<PersonalContactModel> contacts = ContactUtility.fetchContacts(activity);
            // mapping rebuilds both lists from one response, so the blocks' answers are joined first
            ContactResponse all = new ContactResponse();
            for (String block : controller.getContactsBlocksList(contacts)) {
                ContactResponse response = controller.getContactsWebService(block);
                if (all.getContactsList() == null) {
                    all = response;
                } else if (response.getContactsList() != null) {
                    all.getContactsList().addAll(response.getContactsList());
                }
            }
            controller.mapping(all, contacts);
            dataStore.requestingContactsOrNot(false);
            controller.ReSync = false;
        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (Exception e) {
            eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.dismiss();
        if (eCodeException != null) {
            if (eCodeException.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(activity);
                return;
            }
            ToastUtil.ShowToast(eCodeException.getMessage(), activity);
            ContactsController.getInstance().setYouthContacts(ContactsController.getInstance().getYouthContacts());
            ContactsController.getInstance().setNonYouthContacts(ContactsController.getInstance().getNonYouthContacts());
        }
        if (asyncCallBack != null) {
            asyncCallBack.onAsyncTaskFinished(null);
        }
    }
}
