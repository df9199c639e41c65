// Stand-in for com.madx.updatechecker.lib.UpdateRunnable (an app store update check), written for
// this project from the app's callers (own code, not the library's).
package com.madx.updatechecker.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

/**
 * Checks on a background thread whether the store has a newer version of the app, and would post
 * the update prompt to the handler. No app store is reachable from this project: the newest
 * version known is the installed one, so no newer version is found and nothing is shown.
 */
public class UpdateRunnable implements Runnable {

    private static final String TAG = "UpdateRunnable";

    private final Context context;
    /** Where the update prompt would be posted; nothing is, as no newer version is ever found. */
    private final Handler handler;
    private boolean force;

    public UpdateRunnable(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    /**
     * Asks for the check to run whatever was decided before; this stand-in checks every time.
     */
    public UpdateRunnable force(boolean force) {
        this.force = force;
        return this;
    }

    public void start() {
        new Thread(this, TAG).start();
    }

    @Override
    public void run() {
        String installedVersion;
        try {
            installedVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "Installed version unknown", e);
            return;
        }
        Log.d(TAG, (force ? "Forced check" : "Check") + ": no version newer than the installed " + installedVersion);
    }
}
