package vodafone.vis.youth.ui.login.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.NetworkConnectivityUtility;
import utilities.OmnitureUtil;
import utilities.TaskDialogUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.AsyncCallBackFailure;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.splash.task.MsisdnTokenTask;

/**
 * Fires {@link LoginControl} by implementing android AsyncTask interface
 *
 */
public class LoginTask extends AsyncTask<Void, Void, Void> {

    /**
     * The AccountInfoModel object which maybe needed to do actions
     */
    private AccountInfoModel accountInfoModel;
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
     * The object of {@link AsyncCallBack} which is an interface calls its own function action
     */
    private AsyncCallBack asyncCallBack;
    /**
     * The object of {@link AsyncCallBackFailure} which is called when the login fails
     */
    private AsyncCallBackFailure asyncCallBackFailure;
    /**
     * The object of {@link LoginControl} which handle logic behind this task
     */
    private LoginControl control;


    /**
     * The user msisdn
     */
    private String msisdn;
    /**
     * The user password
     */
    private String password;


    /**
     * Constructor that initialize task components
     * @param activity The context object which used for initializing and for contextual actions
     * @param msisdn The user msisdn
     * @param password The user password
     * @param asyncCallBack The object of {@link AsyncCallBack} which is an interface calls its own function action
     */
    public LoginTask(Context activity, String msisdn, String password, AsyncCallBack asyncCallBack) {
        // Credentials constructor. No failure callback is set, so failures end in the token
        // refresh, the alert dialog or a toast in onPostExecute.
        this.activity = activity;
        this.control = new LoginControl();
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.password = password;
        // The dialog is built from the given context and shown in onPreExecute, so the context
        // must be able to host a dialog window, such as an Activity.
        this.dialog = new ProgressDialog(this.activity);
    }

    /**
     * Constructor that initialize task components
     * @param activity The context object which used for initializing and for contextual actions
     * @param asyncCallBack The object of {@link AsyncCallBack} which is an interface calls its own function action
     * @param asyncCallBackFailure The object of {@link AsyncCallBackFailure} which is called when the login fails
     */
    public LoginTask(Context activity, AsyncCallBack asyncCallBack, AsyncCallBackFailure asyncCallBackFailure) {
        // This constructor leaves msisdn and password null, and they are passed to control.login
        // as they are.
        this.activity = activity;
        this.control = new LoginControl();
        this.asyncCallBack = asyncCallBack;
        this.dialog = new ProgressDialog(this.activity);
        this.asyncCallBackFailure = asyncCallBackFailure;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // show the loading dialog
        dialog.setMessage(activity.getResources().getString(R.string.loading));
        // Cancelling the dialog is handed to TaskDialogUtil.cancelTask with this task.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        //show dialog
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Runs off the UI thread. Each failure is turned into eCodeException so that
        // onPostExecute, on the UI thread, decides what to show. A JSONException sets neither
        // field, so onPostExecute takes the null-model path.
        try{
            // call the login action from the control object
            accountInfoModel = control.login(msisdn, password);
        }catch (IOException e) {
            // SocketTimeoutException and HttpHostConnectException are both IOExceptions, so they
            // are tested before the generic server-error fallback. A timeout gets the message
            // looked up for code 45000.
            if (e instanceof SocketTimeoutException)
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            else if (e instanceof HttpHostConnectException)
                eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
            else
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
        } catch (EngezlyException e) {
            // Passed through unchanged so that its message can be matched against invalid_password
            // below.
            eCodeException = e;
        } catch (URISyntaxException | TimeoutException e) {
            eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // The progress dialog is dismissed before any callback, toast or alert, so nothing is left
        // under it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (eCodeException != null) {
            // An invalid password is detected only by comparing the message, ignoring case, with
            // the localized string. The server text and this resource must match.
            if (eCodeException.getMessage().equalsIgnoreCase(activity.getResources().getString(R.string.invalid_password))) {
                if (asyncCallBackFailure != null)
                    asyncCallBackFailure.onCallBackFailure();
                else {
                    // With no failure callback, a stored token with a non-empty hash on a mobile
                    // connection starts a token refresh instead of the alert.
                    MsisdnToken msisdnToken = DataStore.getInstance(activity).getMsisdnToken();
                    if (NetworkConnectivityUtility.isConnectedMobile(activity) && msisdnToken != null
                            && msisdnToken.getHash() != null && !msisdnToken.getHash().equals("")) {
                        MsisdnTokenTask msisdnTokenTask = new MsisdnTokenTask(activity, new AsyncCallBack() {
                            @Override
                            public void onAsyncTaskFinished(Object result) {
                                // The refreshed token is stored only when the task returns one, so
                                // a null result keeps the old token.
                                if (result != null) {
                                    MsisdnToken msisdnToken = (MsisdnToken) result;

                                    /**
                                     * Store msisdn Token data into data store
                                     */
                                    DataStore.getInstance(activity).setMsisdnToken(msisdnToken);
                                }
                            }
                        });
                        msisdnTokenTask.execute();
                    }else{
                        // Otherwise the user gets an invalid-login alert with a single button that
                        // only closes it.
                        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

                        alertDialog.setTitle(activity.getResources().getString(R.string.invalid_login_title));

                        alertDialog.setMessage(activity.getResources().getString(R.string.invalid_login_message));
                        alertDialog.setButton(activity.getResources().getString(R.string.invalid_login_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        alertDialog.show();
                    }
                }
            }else{
                // Every other failure is tracked as a failed login journey with the exception
                // message appended.
                OmnitureUtil omnitureUtil = new OmnitureUtil();
                omnitureUtil.setOmnitureEndJourney("Login Section", "IN Login Screen", "Login Journey", "Login Failed " + eCodeException.getMessage());

                if(asyncCallBackFailure != null)
                    asyncCallBackFailure.onCallBackFailure();
                else
                    ToastUtil.ShowToast(eCodeException.getMessage(), activity);
            }
        } else {
            // Success path, reached only without an exception. With no asyncCallBack nothing
            // happens at all.
            if(asyncCallBack != null){
                // A null model with no exception goes to the failure callback if set, else to a
                // try-again toast.
                if (accountInfoModel != null)
                    asyncCallBack.onAsyncTaskFinished(accountInfoModel);
                else if (asyncCallBackFailure != null)
                    asyncCallBackFailure.onCallBackFailure();
                else
                    ToastUtil.ShowToast(activity.getResources().getString(R.string.try_again), activity);
            }
        }
    }
}
