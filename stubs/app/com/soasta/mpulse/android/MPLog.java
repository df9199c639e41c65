// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.MPLog, written for this project
// from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android;

import android.util.Log;

/**
 * Debug logging of the monitoring code, to the Android log.
 */
public final class MPLog {

    private MPLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
