package vodafone.vis.youth.ui.mobilevalidation.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.TaskDialogUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.misdn.MISDN;

/**
 * Fetches the MSISDN through {@link MobileValidationController} by implementing android AsyncTask interface
 */
public class GetMISDN extends AsyncTask<Void, Void, Void> {

    /**
     * The MISDN object which maybe needed to do actions
     */
    public MISDN msisdn;
    /**
     * Customized exception object
     */
    private EngezlyException eCodeException;
    /**
     * The context object which used for initializing and for contextual actions
     */
    private Context activity;
    /**
     * Dialog instance use for indication to the user that process is being loading
     */
    private ProgressDialog dialog;
    /**
     * AsyncCallBack instance use for listen for the response back action
     */
    private AsyncCallBack asyncCallBack;
    /**
     * The object of {@link MobileValidationController} which handle logic behind this task
     */
    private MobileValidationController control;


    /**
     * Constructor that initialize task components
     * @param activity The context object which used for initializing and for contextual actions
     * @param asyncCallBack AsyncCallBack instance use for listen for the response back action
     */
    public GetMISDN(Context activity, AsyncCallBack asyncCallBack) {
        // No input is needed, because the number comes from the service.
        this.activity = activity;
        this.control = new MobileValidationController();
        this.asyncCallBack = asyncCallBack;
        this.dialog = new ProgressDialog(this.activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(activity.getResources().getString(R.string.login_dialog_msg));
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try{
            msisdn = control.getMISDN();
        }catch (IOException e1) {
            // A timeout maps to the message for code 45000. Every other IOException becomes the
            // connection-failure message.
            if (e1 instanceof SocketTimeoutException)
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            else
                eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
        } catch (EngezlyException eCodeException1) {
            eCodeException = eCodeException1;
        } catch (URISyntaxException | TimeoutException e1) {
            eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            // A JSONException leaves both msisdn and eCodeException null, so onPostExecute shows
            // nothing and calls nothing.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (eCodeException != null) {
            // An invalid_password message logs the user out instead of showing a toast.
            if (eCodeException.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(activity);
            }else{
                ToastUtil.ShowToast(eCodeException.getMessage(), activity);
            }
        } else {
            // The callback fires only with a non-null result. Otherwise the task ends silently.
            if(asyncCallBack != null && msisdn != null){
                asyncCallBack.onAsyncTaskFinished(msisdn);
            }
        }
    }
}
