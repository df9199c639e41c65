/*
 * Refreshes the stored youth fan count. Each start runs YouthBannerControl on a new thread,
 * because a service's callbacks run on the main thread. A non-null result is written to DataStore
 * as text, and then only this start is stopped.
 */
package vodafone.vis.youth.ui.youthbanner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;

/**
 * Started by the dashboard's repeating alarm: fetches the youth fan count again and keeps it in
 * the data store.
 */
public class AlarmReceiver extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    YouthBannerModel model = new YouthBannerControl().getYouthFans();
                    if (model != null) {
                        // The count is stored as a string, for example 1500 becomes "1500".
                        DataStore.getInstance(AlarmReceiver.this).setYouthCount(String.valueOf(model.getFans()));
                    }
                } catch (Exception e) {
                    // Any failure is only logged, and the stored count keeps its previous value.
                    Log.e("AlarmReceiver", "fan count not refreshed", e);
                }
                // Stopping by startId leaves the service running if a later start arrived in the
                // meantime.
                stopSelf(startId);
            }
        }).start();
        // If the process is killed, the service is not restarted; the next alarm starts it again.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binding; the service is used only through startService.
        return null;
    }
}
