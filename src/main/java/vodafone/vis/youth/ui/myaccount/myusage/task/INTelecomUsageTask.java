package vodafone.vis.youth.ui.myaccount.myusage.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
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
import vodafone.vis.youth.data.model.telecomeusage.INTelecomUsageModel;
import vodafone.vis.youth.ui.myaccount.myusage.TelecomUsageControl;

/**
 * this class is responsible for fetching data in the background from server.
 *
 */
public class INTelecomUsageTask extends AsyncTask<Void, Void, Void> {
	private Context                   context;
	private INTelecomUsageModel       inTelecomUsageModel;
	private EngezlyException       eCodeException;
	private AsyncCallBack          asyncCallBack;
	private ProgressDialog         dialog;
	private TelecomUsageControl control;

	/**
	 * @param context
	 *            interface to global information about an application
	 *            environment.
	 * @param asyncCallBack
	 *            listener
	 */
	public INTelecomUsageTask(Context context, AsyncCallBack asyncCallBack) {
		// The context is cast to Activity to finish it after an error, so it must be an Activity.
		this.context = context;
		this.asyncCallBack = asyncCallBack;
		dialog = new ProgressDialog(context);
		control = new TelecomUsageControl();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		dialog.setMessage(context.getResources().getString(R.string.loading));
		// Cancelling the dialog only hides it; the request keeps running and onPostExecute still
		// delivers the result.
		dialog.setCancelable(true);
		dialog.show();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			inTelecomUsageModel = control.getINTelecomUsage();
		} catch (IOException e) {
            // A timeout gets its own message; any other I/O failure the connection message.
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            }else{
				eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
			}
		} catch (EngezlyException e) {
            eCodeException = e;
        } catch (JSONException e) {
			// A parse error sets no error, so the callback then receives a null model.
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (dialog != null)
			dialog.cancel();

		if(eCodeException != null){
			String msgString = eCodeException.getMessage();
			// A message equal to the invalid-password text, ignoring case, logs the user out. Any
			// other error shows a toast and closes the screen.
			if (msgString.equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {
				ScreenManager.logoutUser(context);
			}else{
                // The callback runs whenever there is no error, even when the model is null.
                ToastUtil.ShowToast(eCodeException.getMessage(),context);
				((Activity)context).finish();
			}
		}else if (asyncCallBack != null)
			asyncCallBack.onAsyncTaskFinished(inTelecomUsageModel);
	}

}
