/*
 * Runs the account-creation request off the main thread behind a cancelable progress dialog, then
 * reports the outcome back on the main thread. doInBackground passes the constructor's values to
 * CreateAccountControl.createAccount and keeps either the response model or an EngezlyException in
 * fields. onPostExecute reads those fields after dismissing the dialog. An error that matches the
 * invalid-password text logs the user out, any other error is toasted and tracked, and a model
 * goes to the callback.
 */
package vodafone.vis.youth.ui.createaccount.task;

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
import vodafone.vis.youth.data.model.createaccount.CreateAccountServiceResponseModel;
import vodafone.vis.youth.ui.createaccount.CreateAccountControl;

public class CreateAccountTask extends AsyncTask<Void, Void, Void>  {


    private Context context;
    private AsyncCallBack asyncCallBack;
    private ProgressDialog dialog;
    private CreateAccountControl control;
    private String Msisdn;
    /**
     * Set only in doInBackground; a null value here tells onPostExecute that no mapped error
     * occurred.
     */
    private EngezlyException  eCodeException;
    private CreateAccountServiceResponseModel createAccountModel;
    private String name ;
    private String password;
    private String email;
    private String verificationCode;

    public CreateAccountTask(Context context, String Msisdn,String name,String password,String email,String verificationCode,
                             AsyncCallBack asyncCallBack) {
        this.context = context;
        control = new CreateAccountControl();
        this.asyncCallBack = asyncCallBack;
        this.name=name;
        this.password=password;
        this.email=email;
        this.Msisdn=Msisdn;
        dialog = new ProgressDialog(context);
        this.verificationCode = verificationCode ;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(true);
        // Cancelling the dialog, for example with the back key, runs the listener
        // TaskDialogUtil.cancelTask builds for this same task.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(CreateAccountTask.this));
        dialog.setIndeterminate(true);
        dialog.show();
    }
    @Override
    protected Void doInBackground(Void... params) {
        try {
            createAccountModel = control.createAccount(Msisdn,name,password,email,verificationCode);

        } catch (IOException e){
            // Timeouts map to the message ErrorCodeUtility gives for code 45000 and host
            // connection failures to connection_fail_msg. Any other IOException sets no error and
            // no model, so it ends in the try-again branch of onPostExecute.
            if (e instanceof SocketTimeoutException){
                eCodeException=new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            }else if (e instanceof HttpHostConnectException){
                eCodeException=new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }

        } catch (EngezlyException e) {
            eCodeException=e;
        } catch (URISyntaxException| TimeoutException e) {
            eCodeException=new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            // A JSON failure is only printed, so onPostExecute sees neither an error nor a model.
            e.printStackTrace();
        }
        return null;
    }


    @Override
    protected void onPostExecute(Void result) {
            dialog.dismiss();
            if (eCodeException != null) {
                // The match ignores case, so "Invalid Password" and "invalid password" both lead
                // to logout instead of a toast.
                if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {
                    ScreenManager.logoutUser(context);
                } else {
                    ToastUtil.ShowToast(eCodeException.getMessage(), context);
                    new OmnitureUtil().setOmnitureEndJourney("Login Section", "IN Login Welcome Screen", "Create Account Journey", "Account created Failed");

                }
            } else if (asyncCallBack != null) {
                // With no error and no model, the user gets the try-again toast. With a null
                // callback, nothing is shown beyond dismissing the dialog.
                if (createAccountModel != null)
                    asyncCallBack.onAsyncTaskFinished(createAccountModel);
                else
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);

            }

    }


}
