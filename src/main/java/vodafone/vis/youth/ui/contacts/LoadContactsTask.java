package vodafone.vis.youth.ui.contacts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import exceptions.EngezlyException;
import utilities.ContactUtility;
import utilities.ToastUtil;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.contacts.ContactResponse;
import vodafone.vis.youth.data.model.mycontacts.PersonalContactModel;

/**
 * Reads the phone's contacts, asks the backend which numbers are youth, block by block, and fills
 * the youth and non-youth lists of ContactsController.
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
        ArrayList<PersonalContactModel> contacts = ContactUtility.fetchContacts(activity);
        try {
            ContactResponse all = null;
            for (String block : controller.getContactsBlocksList(contacts)) {
                ContactResponse response = controller.getContactsWebService(block);
                if (all == null || all.getContactsList() == null) {
                    all = response;
                } else if (response.getContactsList() != null) {
                    all.getContactsList().addAll(response.getContactsList());
                }
            }
            if (all != null) {
                controller.mapping(all, contacts);
            } else {
                controller.setYouthContacts(null);
                controller.setNonYouthContacts(null);
            }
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
