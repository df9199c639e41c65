package vodafone.vis.youth.ui.contacts.nonyouth;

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
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.ui.contacts.ContactsController;

public class InviteTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private EngezlyException eCodeException;
    private ServiceResponseModel mResponseModel;
    private ProgressDialog dialog;
    private AsyncCallBack asyncCallBack;
    private String msisdn;

    public InviteTask(Context context, String msisdn, AsyncCallBack asyncCallBack) {
        this.context = context;
        this.asyncCallBack = asyncCallBack;
        this.msisdn = msisdn;
        this.dialog = new ProgressDialog(this.context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(false);
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this));
        dialog.setIndeterminate(true);
        dialog.show();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            UserModel user = DataStore.getInstance(context).getExistingUserLocalData().getUserModel();
            mResponseModel = ContactsController.getInstance().invite(msisdn, user.getMISDN(), user.getPassword());
        } catch (IOException e1) {
            if (e1 instanceof SocketTimeoutException)
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            else if (e1 instanceof HttpHostConnectException)
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (EngezlyException eCodeException1) {
            eCodeException = eCodeException1;
        } catch (URISyntaxException | TimeoutException e1) {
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
        if (eCodeException != null) {

            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {

                ScreenManager.logoutUser(context);
            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
            }
        } else {
            if (asyncCallBack != null) {
                if (mResponseModel != null)
                    asyncCallBack.onAsyncTaskFinished(mResponseModel);
                else
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
            }
        }
    }
}
