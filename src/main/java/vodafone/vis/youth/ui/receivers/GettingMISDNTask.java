/*
 * Fetches the subscriber's number in the background through MobileValidationController and reports
 * the outcome on the main thread. doInBackground stores either the result in msisdn or a
 * user-facing exception in eCodeException. onPostExecute then logs the user out when the message
 * matches the invalid-password text, shows other messages as a toast, and otherwise hands a
 * non-null result to the callback. Both fields are written on the worker thread and read in
 * onPostExecute, which AsyncTask runs after doInBackground returns.
 */
package vodafone.vis.youth.ui.receivers;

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
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.misdn.MISDN;
import vodafone.vis.youth.ui.mobilevalidation.task.MobileValidationController;

public class GettingMISDNTask extends AsyncTask<Void, Void, Void> {
    private MobileValidationController control;
    private Context activity;
    /**
     * Public and left null on each failure path, so callers reading it directly must handle null.
     */
    public MISDN msisdn;
    private EngezlyException eCodeException;
    private ProgressDialog dialog;
    private AsyncCallBack asyncCallBack;


    public GettingMISDNTask(Context context, AsyncCallBack asyncCallBack) {
        this.activity = context;
        control = new MobileValidationController();
        this.asyncCallBack = asyncCallBack;
        dialog = new ProgressDialog(activity);

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            msisdn = control.getMISDN();

        } catch (IOException e) {
            // Only timeouts and failed host connections are mapped to messages; any other
            // IOException leaves eCodeException null, so onPostExecute takes the success branch
            // with msisdn still null and the callback is not called.
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(
                        ErrorCodeUtility.getErrorMessage(45000));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(
                        activity.getResources().getString(R.string.connection_fail_msg));
            }
        } catch (EngezlyException e) {
            // Passed through unchanged, so its own message is what onPostExecute compares with the
            // invalid-password string.
            eCodeException = e;
        } catch (URISyntaxException e) {
            eCodeException = new EngezlyException(
                    activity.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            // JSON errors are only printed, leaving both fields null, which produces no toast and
            // no callback.
            e.printStackTrace();
        } catch (TimeoutException e) {
            eCodeException = new EngezlyException(
                    activity.getResources().getString(R.string.connection_fail_msg));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (eCodeException != null) {
            // A case-insensitive match against the localized string decides between logging the
            // user out and toasting the message; getMessage must be non-null here.
            if (eCodeException.getMessage().equalsIgnoreCase(
                    activity.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(activity);
            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), activity);
            }
        } else {
            // The callback runs only on success with a non-null number, so it never receives null
            // from this task.
            if (asyncCallBack != null && msisdn != null) {
                asyncCallBack.onAsyncTaskFinished(msisdn);
            }
        }

    }
}
