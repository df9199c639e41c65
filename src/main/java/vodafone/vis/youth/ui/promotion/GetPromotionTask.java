/*
 * Fetches the promotions list from the server off the UI thread and reports it to a callback.
 * doInBackground asks PromotionControl for the list and turns a server error, a timeout or a host
 * connection failure into one error exception; other failures are only printed. onPostExecute logs
 * the user out on the invalid password message and shows a toast for any other error. Otherwise it
 * caches the promotions on the application object and calls the callback.
 */
package vodafone.vis.youth.ui.promotion;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.promotions.Promotions;

/**
 * Class Name: GetPromotionTask
 *
 * This class is responsible for getting a list of promotions from server in async task. To run this background
 * task a call back object is passed as parameter to inform caller methods when task is finished.
 *
 */

public class GetPromotionTask extends AsyncTask<Void, Void, Void> {

    private AsyncCallBack asyncCallBack;
    private Context context;
    private Promotions promotions;
    private PromotionControl control;
    private ProgressDialog pdLoading;
    /**
     * Set only for server errors, timeouts and host connection failures; while it stays null, the
     * success branch runs even when promotions is null.
     */
    private EngezlyException eCodeException;

    public GetPromotionTask(Context _context, AsyncCallBack _callBack) {
        context = _context;
        pdLoading = new ProgressDialog(_context);
        pdLoading.setCancelable(false);
        pdLoading.setCanceledOnTouchOutside(false);
        asyncCallBack = _callBack;
        control = new PromotionControl();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            promotions = control.getPromoionList();
        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            // An IOException that is neither a timeout nor an HttpHostConnectException sets no
            // error, so it reaches the callback as null promotions.
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(300));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (eCodeException != null) {
            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password))) {
                ScreenManager.logoutUser(context);
            } else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
            }
        } else {
            // Without a callback, the promotions are neither cached nor delivered.
            if (asyncCallBack != null) {

                // keep a copy of the promotions on the application object
                if (promotions != null){
                    ((AppHelper)context.getApplicationContext()).promotions = new Promotions(promotions.getECode(),
                            promotions.getEDesc(),
                            promotions.getPromotionList());
                }

                // The callback gets the fetched object, not the cached one, and gets null when a
                // failure set no error.
                asyncCallBack.onAsyncTaskFinished(promotions);
            }
        }
    }

}
