/*
 * Loads the youth plans list off the UI thread behind a loading dialog that the back key can
 * cancel. onPreExecute shows the dialog and makes cancelling it cancel the task and finish the
 * activity. doInBackground asks a new plans controller for the list and records any failure as an
 * exception. onPostExecute dismisses the dialog and either reports the error or passes the list to
 * the callback.
 */
package vodafone.vis.youth.ui.plans.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.plans.YouthPlans;
import vodafone.vis.youth.ui.plans.PlansController;

public class YouthPlansTask extends AsyncTask<Void, Void, Void> {

    ProgressDialog pdLoading;
    Activity activity;
    private AsyncCallBack asyncCallBack;
    Exception exception;
    private YouthPlans plansList;

    public YouthPlansTask(Activity activity, AsyncCallBack callBack) {
        this.activity = activity;
        pdLoading = new ProgressDialog(activity);
        // Back cancels the dialog and triggers the listener set in onPreExecute; an outside touch
        // does not.
        pdLoading.setCancelable(true);
        pdLoading.setCanceledOnTouchOutside(false);
        asyncCallBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdLoading.setMessage(activity.getString(R.string.loading_dialog_txt));
        pdLoading.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // cancel(true) interrupts the background call, and AsyncTask then calls
                // onCancelled instead of onPostExecute, so neither the toast nor the callback
                // runs.
                cancel(true);
                activity.finish();

            }
        });
        pdLoading.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        PlansController controller;
        controller = new PlansController();
        try {
            // Every failure here sets exception; an I/O failure other than a timeout gets the
            // connection message.
            plansList = controller.getPlansWebService();
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                exception = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            } else {
                exception = new EngezlyException(activity.getResources().getString(
                        R.string.connection_fail_msg));
            }
            // The stack trace printed here is that of the original IOException, not of the
            // wrapping exception.
            e.printStackTrace();
        } catch (EngezlyException e) {
            exception = e;
            e.printStackTrace();
        } catch (JSONException e) {
            exception = e;
            e.printStackTrace();
        } catch (Exception e) {
            exception = e;
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);

        // Dismissed on every run that completes; a cancelled run has already lost its dialog
        // through the back key.
        pdLoading.dismiss();
        if (exception != null) {
            // The invalid password text is compared with the message, which may be null.
            if (activity.getResources().getString(R.string.invalid_password).equalsIgnoreCase(
                    exception.getMessage())) {
                ScreenManager.logoutUser(activity);
            } else {
                ToastUtil.ShowToast(exception.getMessage(), activity);
                // A failed load closes the activity, just as cancelling the dialog does.
                activity.finish();
            }
        } else {
            // A missing list without an exception only follows a cancelled call.
            if (asyncCallBack != null && plansList != null) {
                // The callback receives the YouthPlans object as its result.
                asyncCallBack.onAsyncTaskFinished(plansList);
            }
        }
    }
}
