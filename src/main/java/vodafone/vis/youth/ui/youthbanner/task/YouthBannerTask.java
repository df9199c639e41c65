/*
 * Loads the youth banner model off the UI thread while a caller-supplied ProgressBar spins, then
 * on the main thread logs out, shows a toast, or hands the model to the callback. doInBackground
 * turns failures into one stored exception, and onPostExecute picks its branch from that field and
 * the model field. The bar is hidden at the end of onPostExecute on every branch. The error
 * handling matches that of the verification task.
 */
package vodafone.vis.youth.ui.youthbanner.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

import utilities.ErrorCodeUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;
import vodafone.vis.youth.ui.youthbanner.YouthBannerControl;

public class YouthBannerTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private YouthBannerControl control;
    private AsyncCallBack asyncCallBack;
    private ProgressBar mBar;
    private YouthBannerModel mYouthBannerModel;
    private EngezlyException eCodeException;

    public YouthBannerTask(ProgressBar prgWait, Context context, AsyncCallBack asyncCallBack) {
        this.context = context;
        control = new YouthBannerControl();
        this.asyncCallBack = asyncCallBack;
        mBar = prgWait;
        // The bar is shown as soon as the task is built, so construction belongs on the thread
        // that owns the view.
        mBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mBar.setIndeterminate(true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            mYouthBannerModel = control.getYouthFans();
        } catch (IOException e) {
            if (e instanceof SocketTimeoutException) {
                eCodeException = new EngezlyException(ErrorCodeUtility.getErrorMessage(45000));
            } else if (e instanceof HttpHostConnectException) {
                eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
            }
        } catch (EngezlyException e) {
            eCodeException = e;
        } catch (URISyntaxException | TimeoutException e) {
            eCodeException = new EngezlyException(context.getResources().getString(R.string.connection_fail_msg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (eCodeException != null) {
            // A message equal to invalid_password, ignoring case, logs the user out instead of
            // showing a toast.
            if (eCodeException.getMessage().equalsIgnoreCase(context.getResources().getString(R.string.invalid_password)))
                ScreenManager.logoutUser(context);
            else {
                ToastUtil.ShowToast(eCodeException.getMessage(), context);
            }
        } else {
            // With a null callback, the result, or the lack of one, is dropped without any
            // message.
            if (asyncCallBack != null) {
                if (mYouthBannerModel != null) {
                    asyncCallBack.onAsyncTaskFinished(mYouthBannerModel);
                } else
                    ToastUtil.ShowToast(context.getResources().getString(R.string.try_again), context);
            }
        }
        // The bar is hidden after an error as well as after a result.
        mBar.setVisibility(View.GONE);
    }
}
