/*
 * Runs a password change request off the main thread behind a cancelable progress dialog, then
 * routes the outcome to the UI. doInBackground calls ChangePasswordControl.changePassword and
 * turns failures into eCodeException. onPostExecute then reads eCodeException and mResponseModel:
 * an error matching the invalid_password text logs the user out, any other error is toasted and
 * reported through OmnitureUtil, and a response goes to the callback.
 */
package vodafone.vis.youth.ui.changepassword.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.OmnitureUtil;
import utilities.TaskDialogUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.ui.changepassword.ChangePasswordControl;

public class ChangePasswordTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private String password, msisdn, userPassword, newPassword;
    private ChangePasswordControl control;
    private ServiceResponseModel mResponseModel;
    private EngezlyException eCodeException;
    private AsyncCallBack asyncCallBack;

    private ProgressDialog dialog;

    /**
     * The four strings reach changePassword in the order msisdn, password, userPassword,
     * newPassword; the dialog is built here so both UI-thread callbacks share it.
     */
    public ChangePasswordTask(Context ctx, String msisdn, String password,
                              String userPassword, String newPassword,
                              AsyncCallBack asyncCallBack) {
        this.context = ctx;
        this.control = new ChangePasswordControl();
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.password = password;
        this.userPassword = userPassword;
        this.newPassword = newPassword;
        dialog = new ProgressDialog(ctx);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(true);
        // Cancelling the dialog runs the listener TaskDialogUtil builds for this task.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {


        try {

            mResponseModel = control.changePassword(msisdn, password, userPassword, newPassword);

        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));

            }

        } catch (EngezlyException ecx) {
            eCodeException = ecx;
        } catch (JSONException e) {

            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        dialog.dismiss();
        if (eCodeException != null) {
            // The match ignores case, so a server message equal to the invalid_password text in
            // any casing ends the session instead of showing a toast.
            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {

                dialog.dismiss();
                ScreenManager.logoutUser(context);
            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
                new OmnitureUtil().setOmnitureEndJourney("MyAccount Section", "IN Change Password Screen", "Change Password Journey", "Change password failed " + eCodeException.getMessage());
            }
        } else {
            // The callback is reached only on success; with no callback set, nothing is shown.
            if (asyncCallBack != null) {
                if (mResponseModel != null) {
                    asyncCallBack.onAsyncTaskFinished(mResponseModel);

                } else {
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
                }
            }

            dialog.dismiss();
        }
    }

}
