/*
 * Runs the MSISDN token request off the main thread and reports back on it. doInBackground keeps
 * the token on success. On failure it turns the error into an EngezlyException with a user-facing
 * message. onPostExecute then calls the failure callback, falls back to opening the dashboard, or
 * passes the token to the success callback.
 */
package vodafone.vis.youth.ui.splash.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.HttpHostConnectException;

import utilities.ErrorCodeUtility;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.common.AsyncCallBackFailure;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.splash.MsisdnTokenControl;
import vodafone.vis.youth.ui.splash.SplashActivity;

public class MsisdnTokenTask extends AsyncTask<Void, Void, Void> {

    /**
     * Application context, used for string resources inside doInBackground. mContext is the
     * caller, checked when deciding whether to finish it.
     */
    private Context context;
    private MsisdnToken token;
    private EngezlyException eCodeException;
    private AsyncCallBack asyncCallBack;
    private AsyncCallBackFailure asyncCallBackFailure;
    private Context mContext;
    static int callSeemlessCount =0;
    public MsisdnTokenTask(Context mContext, AsyncCallBack asyncCallBack) {
        this.mContext = mContext;
        this.asyncCallBack = asyncCallBack;
        this.context = AppHelper.getAppContext();
    }
    /**
     * Only this constructor sets a failure callback. With the other one, a request that records an
     * exception leads to the dashboard instead.
     */
    public MsisdnTokenTask(Context mContext, AsyncCallBack asyncCallBack, AsyncCallBackFailure callBackFailure){
        this.mContext = mContext;
        this.asyncCallBack = asyncCallBack;
        this.context = AppHelper.getAppContext();
        this.asyncCallBackFailure = callBackFailure;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected Void doInBackground(Void... params) {
        MsisdnTokenControl msisdnTokenControl = new MsisdnTokenControl();
        try {
            token = msisdnTokenControl.getMsisdnToken();
        }catch (IOException e) {
            // Subclass checks come first inside the IOException catch. A socket timeout maps to
            // the message for error code 45000, and a refused host connection to the
            // connection-failure string. Any other I/O error gets the server-error code's message.
            if (e instanceof SocketTimeoutException)
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            else if (e instanceof HttpHostConnectException)
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            else
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (URISyntaxException | TimeoutException e) {
            eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (Exception e) {
            // Catch-all for anything else getMsisdnToken throws, placed last so the more specific
            // handlers above win.
            eCodeException = new EngezlyException(context.getResources().getString(R.string.server_error));
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A missing token goes to the failure callback when one was given; otherwise a recorded
        // exception opens the dashboard. The success check below is a separate if, so it runs
        // whenever a token exists.
        if(token==null && asyncCallBackFailure!=null){
            asyncCallBackFailure.onCallBackFailure();
        }else if(eCodeException!=null){
            startDashBoard();
        }
        if(asyncCallBack!=null && token!=null){
            asyncCallBack.onAsyncTaskFinished(token);
        }
    }

    private void startDashBoard(){
        // Only a SplashActivity caller is finished; any other caller is left running.
        if(mContext instanceof SplashActivity)
            ((Activity)mContext).finish();
        ScreenManager.startActivity(new DashboardActivity());
    }
}
