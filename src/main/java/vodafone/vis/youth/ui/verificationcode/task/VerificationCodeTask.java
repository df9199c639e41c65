/*
 * Checks a verification code for a phone number (msisdn) off the UI thread behind a progress
 * dialog, then reacts on the main thread. doInBackground calls VerificationCodeControl.verify and
 * folds any failure into one stored exception. onPostExecute then reads that field and the model
 * field, which AsyncTask makes visible after the background step, to choose between logging out,
 * showing a toast, or passing the model to the callback. Each instance can be executed only once,
 * as with any AsyncTask.
 */
package vodafone.vis.youth.ui.verificationcode.task;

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
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.ui.verificationcode.VerificationCodeControl;

public class VerificationCodeTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private VerificationCodeControl control;
    private AsyncCallBack asyncCallBack;
    private ServiceResponseModel mVerificationModel;
    /**
     * Set only in doInBackground; when non-null it takes precedence over the model in
     * onPostExecute.
     */
    private EngezlyException eCodeException;
    private ProgressDialog dialog;
    private String msisdn, verification_code;

    public VerificationCodeTask(Context context, String msisdn, String verification_code, AsyncCallBack asyncCallBack) {
        this.context = context;
        control = new VerificationCodeControl();
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.verification_code = verification_code;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(true);
        // The user can dismiss the dialog; the reaction comes from the listener that
        // TaskDialogUtil builds for this task.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mVerificationModel = control.verify(msisdn, verification_code);
        } catch (IOException e) {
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
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        dialog.dismiss();
        if (eCodeException != null) {
            // The message is compared case-insensitively with the invalid_password string; a match
            // logs the user out instead of showing the message.
            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password)))
                ScreenManager.logoutUser(context);
            else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
            }
        } else {
            // With a null callback nothing is shown here, even when the model is null.
            if (asyncCallBack != null) {
                if (mVerificationModel != null) {
                    asyncCallBack.onAsyncTaskFinished(mVerificationModel);
                } else
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
            }
            dialog.dismiss();
        }
    }
}
