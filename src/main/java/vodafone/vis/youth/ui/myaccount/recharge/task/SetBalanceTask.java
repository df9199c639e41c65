/*
 * Runs a recharge with a card number off the main thread and reports the result to the caller.
 * onPreExecute shows a cancelable progress dialog. doInBackground calls RechargeControl.setBalance
 * and turns network failures into an EngezlyException kept in a field. onPostExecute then runs
 * back on the UI thread, dismisses the dialog and either logs the user out, shows an error toast,
 * or hands the BalanceModel to the AsyncCallBack.
 */
package vodafone.vis.youth.ui.myaccount.recharge.task;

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
import vodafone.vis.youth.data.model.recharge.BalanceModel;
import vodafone.vis.youth.ui.myaccount.recharge.RechargeControl;

public class SetBalanceTask extends AsyncTask<Void,Void,Void> {
    ProgressDialog dialog;
    private Context context;
    private BalanceModel model;
    /**
     * Set only in doInBackground and read in onPostExecute; when non-null it takes priority over
     * any model.
     */
    private EngezlyException eCodeException;
    private AsyncCallBack asyncCallBack;
    private String mCardNumber;
    private RechargeControl control;

    public SetBalanceTask(Context context, String mCardNumber, AsyncCallBack asyncCallBack){
        this.context = context;
        control = new RechargeControl();
        this.asyncCallBack =asyncCallBack;
        this.mCardNumber = mCardNumber;
        dialog = new ProgressDialog(context);
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.loading_dialog_txt));
        dialog.setCancelable(true);
        // Cancelling the dialog goes through the listener that TaskDialogUtil.cancelTask builds
        // for this task.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            model = control.setBalance(mCardNumber);
        }catch (IOException e){
            // Only these two IOException subtypes produce an error. Any other IOException, like a
            // JSONException, leaves both model and eCodeException null, and onPostExecute reports
            // that with the try_again toast.
            if(e instanceof SocketTimeoutException){
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            }else if(e instanceof HttpHostConnectException){
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        }catch (EngezlyException e){
            eCodeException = e;
        }catch (URISyntaxException | TimeoutException e){
            eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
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
            // A message equal, ignoring case, to the invalid_password string logs the user out
            // instead of showing a toast, and no failure is recorded.
            if(eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))){
                ScreenManager.logoutUser(context);
            }else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
                new OmnitureUtil().setOmnitureEndJourney("IN My Balance Screen",
                        "MyAccount Section", "Recharge Journey", "Recharging failed " + eCodeException.getMessage());
            }
        } else if (asyncCallBack != null) {
            // A null model here means setBalance returned null or failed without setting
            // eCodeException.
            if (model != null) {
                asyncCallBack.onAsyncTaskFinished(model);
            }else{
                ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
            }
        }
    }
}
