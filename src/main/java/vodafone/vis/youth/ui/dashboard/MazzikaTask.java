/*
 * Runs one Mazzika fetch off the UI thread while a cancelable progress dialog is shown, then
 * reports the result on the UI thread. The constructor only stores its inputs and builds the
 * dialog, and onPreExecute shows it. doInBackground calls the controller and turns each mapped
 * failure into an EngezlyException kept in a field. onPostExecute reads that field and the fetched
 * model to pick one outcome: log out, show an error toast and remove the stored Mazzika object,
 * call the callback, or show a try-again toast.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.TaskDialogUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.mazzika.Mazzika;

public class MazzikaTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set only in doInBackground and read in onPostExecute. A non-null value means the fetch
     * failed, and then the callback is never called.
     */
    private EngezlyException eCodeException;
    private Context activity;
    private AsyncCallBack asyncCallBack;
    private MazzikaController control;
    private Mazzika mazzika;
    private AccountInfoModel accountInfoModel;
    private ProgressDialog dialog;
    private String msisdn;
    private String password;

    public MazzikaTask(Context activity, String msisdn, String password, AsyncCallBack asyncCallBack) {
        this.activity = activity;
        control = MazzikaController.getInstance();
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.password = password;
        // Built here from the given context so onPreExecute only has to configure and show it.
        dialog = new ProgressDialog(activity);


    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog
                .setMessage(activity.getResources().getString(R.string.loading_dialog_txt));
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();


    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            mazzika = control.mazzikaAction(activity);
        } catch (IOException e) {
            // Only these two IOException subtypes set an error. Any other IOException, like the
            // JSONException below, leaves both the error and mazzika null. onPostExecute then
            // shows the try-again toast if a callback is set.
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
            }

        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (URISyntaxException e) {
            eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));

        } catch (TimeoutException e) {
            eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();


        if (eCodeException != null) {

            // The message is compared case-insensitively with the localized invalid-password text.
            // On a match the user is logged out, no toast is shown and the stored object is kept.
            if (eCodeException.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.invalid_password))) {

                ScreenManager.logoutUser(activity);
            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), activity);
//reset
                DataStore.removeMazzikaObject(activity);

            }
        } else if (asyncCallBack != null) {

            // A null model with no error reaches this point after an unmapped IOException or a
            // JSONException.
            if (mazzika != null) {

                asyncCallBack.onAsyncTaskFinished(mazzika);
            } else {
                ToastUtil.ShowToast(activity.getResources().getString(R.string.try_again), activity);


            }
        }
    }
}
