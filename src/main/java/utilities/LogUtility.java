/*
 * Thin wrappers around Android's Log that write only while the LOG_ENABLE constant is true. The
 * exception is logWebServices, which always writes.
 */
package utilities;

import android.util.Log;

import java.text.DateFormat;
import java.util.Calendar;

public class LogUtility {
    /**
     * This is a compile-time constant, so while it stays true each guarded call below always logs.
     */
    private static final boolean LOG_ENABLE = true;

    private LogUtility() {
    }

    public static void logWebServices(String tag, String msg) {
        // Appends the current date and time, formatted for the default locale, to the message text
        // itself.
        final String TIME = "Current Time : [" + DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime()) + "]";
        Log.v(tag, msg + TIME);
    }

    public static void logDebug(String TAG, String MSG) {

        if (LOG_ENABLE) {
            Log.d(TAG, MSG);
        }
    }

    public static void logVerbos(String TAG, String MSG) {
        if (LOG_ENABLE) {
            Log.v(TAG, MSG);
        }
    }

    public static void logError(String TAG, String MSG) {
        if (LOG_ENABLE) {
            Log.e(TAG, MSG);
        }
    }

    public static void logError(String TAG, String MSG, Exception e) {
        if (LOG_ENABLE) {
            Log.e(TAG, MSG, e);
        }
    }

    public static void logInfo(String TAG, String MSG) {
        if (LOG_ENABLE) {
            Log.i(TAG, MSG);
        }
    }

    public static void logWarning(String TAG, String MSG) {
        if (LOG_ENABLE) {
            Log.w(TAG, MSG);
        }
    }

}
