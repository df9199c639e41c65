package vodafone.vis.youth.ui.youthbanner;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started services get no binding.
 */
public class LocalWordService extends Service {

    /**
     * Binding is not supported; always returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means bindService calls never connect.
        return null;
    }

}
