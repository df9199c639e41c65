/*
 * Shows a long toast when a broadcast arrives after the shared contacts-loading task in AppHelper
 * has finished; in any other task state the broadcast is ignored, and the task reference must be
 * non-null when it arrives.
 */
package vodafone.vis.youth.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import vodafone.vis.youth.common.AppHelper;

public class LoadingContactsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isFinished = AppHelper.loadContactsTask.getStatus() == AsyncTask.Status.FINISHED;

        if (isFinished) {
            Toast.makeText(context, "Called after finish", Toast.LENGTH_LONG).show();
        }
    }
}
