/*
 * Runs a password reset off the UI thread. onPreExecute shows a cancellable progress dialog,
 * doInBackground sends the msisdn, temporary password and new password through
 * ResetPasswordControl, and onPostExecute handles the outcome on the UI thread. Failures become an
 * EngezlyException kept in a field. onPostExecute checks that field before it passes the response
 * to the AsyncCallBack.
 */
package vodafone.vis.youth.ui.forgetpassword.task;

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
import utilities.OmnitureUtil;
import utilities.TaskDialogUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.ui.forgetpassword.ResetPasswordControl;

public class ResetPasswordTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private ProgressDialog dialog;
    private AsyncCallBack asyncCallBack;
    private String msisdn, tempPassword, newPassword;
    private ResetPasswordControl control;
    /**
     * Set only in doInBackground, when a caught failure maps to a message. onPostExecute reads it
     * to choose the error branch over the callback.
     */
    private EngezlyException eCodeException;
    /**
     * Stays null whenever the call throws. A null here with no error set leads to the try-again
     * toast.
     */
    private ServiceResponseModel mResponseModel;

    public ResetPasswordTask(Context activity, String msisdn, String temppassword, String newpassword, AsyncCallBack asyncCallBack) {
        context = activity;
        control = new ResetPasswordControl();
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.tempPassword = temppassword;
        this.newPassword = newpassword;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(true);
        // Cancelling the dialog runs a listener built from this task, so back-press during the
        // call goes through TaskDialogUtil rather than only hiding the dialog.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mResponseModel = control.resetPassword(msisdn, tempPassword, newPassword);

        } catch (IOException e) {
            // Only these two IOException subtypes get a message. Any other IOException leaves both
            // fields null, so onPostExecute shows the try-again toast.
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (URISyntaxException | TimeoutException e) {
            eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            // A JSON failure sets no error, so the user sees the generic try-again toast.
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.dismiss();
        if (eCodeException != null) {
            // An error whose text matches the invalid_password string, ignoring case, logs the
            // user out instead of showing a toast. Any other message is toasted and recorded as a
            // failed Forget Password journey with that message appended.
            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(context);

            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
                new OmnitureUtil().setOmnitureEndJourney("Login Section", "IN Login Screen", "Forget Password Journey", "Reset Password Failed " + eCodeException.getMessage());
            }
        } else {
            // With no callback, a successful reset shows nothing beyond the dismissed dialog.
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
