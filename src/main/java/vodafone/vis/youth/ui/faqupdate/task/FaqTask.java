/*
 * Fetches FAQ data off the UI thread and hands it to a caller-supplied callback. The constructor
 * builds a FaqControl and a ProgressDialog. onPreExecute shows the dialog, and doInBackground
 * calls FaqControl.getFaq, turning known failures into an EngezlyException. onPostExecute then
 * runs on the UI thread, dismisses the dialog, and either reports that exception or passes the
 * model on. The fields faqUpdateModel and eCodeException are the only channel between the
 * background step and the UI step.
 */
package vodafone.vis.youth.ui.faqupdate.task;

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
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;
import vodafone.vis.youth.ui.faqupdate.FaqControl;

/**
 * @Brief This class is responsible for interacting with Server in a separate thread
 * And UI will be updated when data are got successfully from the server.
 */
public class FaqTask extends AsyncTask<Void, Void, Void>
{

    private FaqControl control;

    private Context context;

    private ProgressDialog dialog;

    private FaqUpdateModel faqUpdateModel;

    private AsyncCallBack asyncCallBack ;

    /**
     * Set only in doInBackground. When it is non-null, onPostExecute treats the run as failed and
     * never calls the callback, even if a model was also stored.
     */
    private EngezlyException eCodeException;


    public FaqTask (Context context , AsyncCallBack asyncCallBack)
    {
        this.context = context;

        control = new FaqControl();

        this.asyncCallBack = asyncCallBack ;

        dialog = new ProgressDialog(context);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog.setMessage(context.getResources().getString(R.string.dialog_msg));
        dialog.setCancelable(true);

        // Cancelling the dialog, for example by pressing back, is tied to cancelling this task
        // through TaskDialogUtil.
        dialog.setOnCancelListener(TaskDialogUtil.cancelTask(this)) ;

        dialog.setIndeterminate(true);
        dialog.show();
    }


    @Override
    protected Void doInBackground(Void... params)
    {
        try
        {
            faqUpdateModel = control.getFaq () ;
        }

        catch (IOException e)
        {
            // Only these two IOException subtypes get a message. Any other IOException, like the
            // JSONException case below, leaves eCodeException null, so onPostExecute sees no error
            // and no model and shows the try-again toast.
            if (e instanceof SocketTimeoutException)
            {
                // The message is looked up from ErrorCodeUtility by a numeric code rather than
                // from string resources.
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            }
            else if (e instanceof HttpHostConnectException)
            {
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        }
        catch (EngezlyException e)
        {
            eCodeException = e ;
        } catch (URISyntaxException | TimeoutException e) {
            eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid)
    {
        super.onPostExecute(aVoid);

        dialog.dismiss();

        if (eCodeException != null)
        {
            // A server message that matches the invalid-password string, ignoring case, logs the
            // user out through ScreenManager instead of showing a toast.
            if(eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(context);
            }else {
                ToastUtil.ShowToast(eCodeException.getMessage() , context);
            }
        }
        else
        {
            // With a null callback, neither the model nor the try-again toast reaches the user;
            // only the dialog is dismissed.
            if (asyncCallBack != null)
            {
                if (faqUpdateModel!= null)
                {
                    asyncCallBack.onAsyncTaskFinished(faqUpdateModel);
                }
                else
                {
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
                }
            }
            dialog.dismiss();
        }
    }
}
