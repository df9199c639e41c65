/*
 * Fetches the general telecom usage off the main thread while a progress dialog is shown, then
 * reports the outcome on the main thread. doInBackground calls TelecomUsageControl.getTelecomUsage
 * and stores either the model or an EngezlyException in fields that onPostExecute reads
 * afterwards. An error whose message matches the invalid-password text logs the user out, any
 * other error is toasted and the activity is finished, and a non-null model goes to the callback.
 */
package vodafone.vis.youth.ui.myaccount.myusage.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.ui.myaccount.myusage.TelecomUsageControl;

/**
 * this class is responsible for fetching data in the background from server.
 *
 */
public class TelecomUsageTask extends AsyncTask<Void, Void, Void> {
	private Activity               activity;
	private TelecomUsageModel telecomUsageModel;
	/**
	 * Set only in doInBackground; a non-null value sends onPostExecute down the error path instead
	 * of the callback.
	 */
	private EngezlyException       eCodeException;
	private AsyncCallBack          asyncCallBack;
	private ProgressDialog         dialog;
	private TelecomUsageControl control;

	/**
	 * Constructor.
	 * @param activity	{@link Activity}
	 * @param asyncCallBack 	{@link AsyncCallBack}
	 */
	public TelecomUsageTask(Activity activity, AsyncCallBack asyncCallBack) {
		this.activity = activity;
		dialog = new ProgressDialog(activity);
		this.asyncCallBack = asyncCallBack;
		control = new TelecomUsageControl();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setMessage(activity.getString(R.string.loading_dialog_txt));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);

		// Cancelling the dialog, for example with the back button, interrupts the task and closes
		// the screen; because the task is then cancelled, AsyncTask calls onCancelled rather than
		// onPostExecute, so neither the callback nor an error toast follows.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				cancel(true);
				activity.finish();
			}
		});

		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			telecomUsageModel = control.getTelecomUsage();
		} catch (IOException e) {
			if (e instanceof SocketTimeoutException) {
				eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
			}else if (e instanceof HttpHostConnectException) {
				eCodeException = new EngezlyException(activity.getResources().getString(R.string.connection_fail_msg));
			}
		} catch (EngezlyException e) {
			eCodeException = e;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		dialog.dismiss();
		if(eCodeException != null){
			String msgString = eCodeException.getMessage();
			// Compared case-insensitively with the localized invalid-password string, so logout
			// happens only when the exception message matches that resource text.
			if (msgString.equalsIgnoreCase(activity.getResources().getString(R.string.invalid_password))) {
				ScreenManager.logoutUser(activity);
				
			}else{
				ToastUtil.ShowToast(eCodeException.getMessage(),activity);
				activity.finish();
			}
		}else if (asyncCallBack != null && telecomUsageModel != null)
			asyncCallBack.onAsyncTaskFinished(telecomUsageModel);
	}

}
