/*
 * Runs ThresholdsControl.updateThresholds off the main thread with the threshold string given at
 * construction, under a cancelable progress dialog. doInBackground stores either the response or
 * an EngezlyException in fields. onPostExecute then runs on the UI thread, dismisses the dialog
 * and either logs the user out, shows an error toast, or passes the response to the AsyncCallBack.
 */
package vodafone.vis.youth.ui.myaccount.thresholds.task;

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
import vodafone.vis.youth.ui.myaccount.thresholds.ThresholdsControl;

public class ThresholdsTask extends AsyncTask<Void,Void,Void> {
    private Context context;
    /**
     * Holds an error raised on the background thread for onPostExecute; it is checked before the
     * response.
     */
    private EngezlyException eCodeException;
    private AsyncCallBack asyncCallBack;
    private ProgressDialog dialog;
    private ServiceResponseModel mResponseModel;
    private ThresholdsControl control;
    private String threshold;


    public ThresholdsTask(Context context,String threshold,  AsyncCallBack asyncCallBack){
        this.context = context;
        dialog = new ProgressDialog(context);
        this.asyncCallBack = asyncCallBack;
        this.control = new ThresholdsControl();
        this.threshold = threshold;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getText(R.string.loading_dialog_txt));
        dialog.setCancelable(true);
        dialog.show();
        TaskDialogUtil.cancelTask(ThresholdsTask.this);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mResponseModel = control.updateThresholds(threshold);
        }catch (IOException e){
            // Only a socket timeout or a host connection failure becomes an error; other
            // IOExceptions and JSONException leave both fields null.
            if(e instanceof SocketTimeoutException){
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            }else if(e instanceof HttpHostConnectException){
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        }catch (EngezlyException e){
            eCodeException = e;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dialog.dismiss();
        if (eCodeException != null){
            // A message matching invalid_password, ignoring case, logs the user out without a
            // toast or journey record.
            if(eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))){
                ScreenManager.logoutUser(context);
            }else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
                // Other errors are shown as a toast and close the threshold journey with the error
                // message appended.
                new OmnitureUtil().setOmnitureEndJourney("IN Data Thresholds Screen",
                        "MyAccount Section", "Updating Threshold Journey", "Updating Threshold failed " + eCodeException.getMessage());
            }
        } else if (asyncCallBack != null && mResponseModel != null) {
                asyncCallBack.onAsyncTaskFinished(mResponseModel);
        }
    }
}
