/*
 * Runs a plan migration request for one service class code off the UI thread while a loading
 * dialog blocks the screen. The constructor builds the dialog and the controller, and onPreExecute
 * shows the dialog. doInBackground calls the controller and stores either the migration status or
 * an exception. onPostExecute dismisses the dialog and acts on whichever was stored: an error
 * either logs the user out or ends the journey with a toast and closes the activity, and a status
 * goes to the callback.
 */
package vodafone.vis.youth.ui.plans.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.OmnitureUtil;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.ui.plans.PlansController;

public class MigratePlanTask extends AsyncTask <Void, Void, Void>{

	private Activity activity;
	private ProgressDialog pdLoading;
	long serviceClassCode;
	private AsyncCallBack asyncCallBack;
	/**
	 * Set in doInBackground and read in onPostExecute, which AsyncTask runs afterwards on the UI
	 * thread; null there means the call succeeded.
	 */
	Exception exception;
	private PlansController controller;
	private PlansMigrationStatus statusResponse;
	
	public  MigratePlanTask ( Activity activity , long serviceClassCode , AsyncCallBack callBack ) {
		this.activity = activity;
		pdLoading = new ProgressDialog(activity);
		// Neither back nor an outside touch closes the dialog, so the user waits until
		// onPostExecute dismisses it.
		pdLoading.setCancelable(false);
		pdLoading.setCanceledOnTouchOutside(false);
		this.serviceClassCode = serviceClassCode;
		asyncCallBack = callBack;
		controller = new PlansController();
	}
	
	@Override
    protected void onPreExecute() {
		super.onPreExecute();
		pdLoading.setMessage(activity.getResources().getString(R.string.loading_dialog_txt));
		pdLoading.show();
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		
		try {
			// A timeout gets the server message and any other I/O failure the connection message;
			// JSONException and other exceptions are kept as they are.
			statusResponse = controller.migratePlansWebService (serviceClassCode);
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException) {
				exception = new EngezlyException(ErrorCodeUtility.getErrorMessage(300));
			} else {
				exception = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
			}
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

		// Dismissed before branching, since every outcome of the task ends here.
		pdLoading.dismiss();
		if (exception != null) {
            // An error whose message matches the invalid password text, ignoring case, logs the
            // user out instead of showing a toast. The message may be null.
            if (activity.getResources().getString(R.string.invalid_password).equalsIgnoreCase(
                    exception.getMessage())) {
                ScreenManager.logoutUser(activity);
            } else {
                // Records the failed migration as the end of the analytics journey, with the error
                // message appended to the last label.
                OmnitureUtil omnitureUtil = new OmnitureUtil();
                omnitureUtil.setOmnitureEndJourney("Plans Section",
                        "IN My Plan Screen",
                        "Get This Plan Journey",
                        "Migration failed " + exception.getMessage());
                ToastUtil.ShowToast(exception.getMessage(), activity);
                // A failed migration closes the calling activity after the toast.
                activity.finish();
            }
		} else{
			// Every failure sets exception, so a missing status only follows a cancelled call.
			if (asyncCallBack != null && statusResponse != null) {
				// The callback receives the PlansMigrationStatus as its result object.
				asyncCallBack.onAsyncTaskFinished(statusResponse);
			}
		}
	}		
}
