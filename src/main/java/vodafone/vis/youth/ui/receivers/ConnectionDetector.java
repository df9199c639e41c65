/*
 * Reacts to connectivity broadcasts by refreshing the user identifier kept in the shared DataStore
 * singleton. On a connected Wi-Fi network it either tears down a signed-in session that has no
 * saved password or blanks the identifier. On a connected mobile network it reuses the stored
 * number of a logged-in user. When logged out, it instead starts a GettingMISDNTask whose callback
 * writes the looked-up number. Wi-Fi is checked first, so when both networks report connected only
 * the Wi-Fi branch runs.
 */
package vodafone.vis.youth.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;

public class ConnectionDetector extends BroadcastReceiver {

    /**
     * Refreshed from the singleton on every broadcast; the anonymous callback below reads it
     * later, after the background lookup finishes.
     */
    private DataStore dataStore;

    @Override
    public void onReceive(final Context context, Intent intent) {
        dataStore = DataStore.getInstance(context);
        ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = conMgr
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Wi-Fi takes priority: the mobile branch is reached only when Wi-Fi is unavailable or not
        // connected.
        if (wifiInfo.isAvailable() && wifiInfo.isConnected()) {
            // The session is torn down only when all four hold: a stored token, a hash on it,
            // stored user data, and no saved password on that user; otherwise the identifier is
            // just blanked.
            if (DataStore.getInstance(context).getMsisdnToken() != null
                    && DataStore.getInstance(context).getMsisdnToken().getHash() != null
                    && DataStore.getInstance(context).getExistingUserLocalData() != null
                    && DataStore.getInstance(context).getExistingUserLocalData().getUserModel().getPassword() == null) {
                // The number is copied into the identifier before removeAllUserData runs, since
                // the stored user data is what holds it.
                dataStore.setUserIdentifier(dataStore.getExistingUserLocalData().getUserModel().getMISDN());
                DataStore.getInstance(context).removeAllUserData(context);
                DataStore.getInstance(context).setLoginState(DataStore.NOT_LOGGEDIN);
                ScreenManager.startActivity(new DashboardActivity());
                DataStore.removeMazzikaObject(context);
                // Clearing the token last means the next Wi-Fi broadcast fails the first check and
                // falls into the else branch.
                DataStore.getInstance(context).setMsisdnToken(null);
            } else {
                dataStore.setUserIdentifier("");
            }
        } else if (mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected()) {
            // A logged-in user already has a stored number, so no network lookup is made; this
            // requires getExistingUserLocalData and its user model to be non-null whenever the
            // state is not NOT_LOGGEDIN.
            if (DataStore.getInstance(context).getLoginState() != DataStore.NOT_LOGGEDIN) {
                dataStore.setUserIdentifier(dataStore
                        .getExistingUserLocalData().getUserModel()
                        .getMISDN());
            } else {
                if (mobileInfo.isConnected()) {
                    // GettingMISDNTask calls this callback only on success with a non-null result,
                    // so object.toString() of the returned MISDN becomes the identifier.
                    new GettingMISDNTask(context, new AsyncCallBack() {
                        @Override
                        public void onAsyncTaskFinished(Object object) {
                            if (object != null) {
                                dataStore
                                        .setUserIdentifier(object.toString());
                            } else {
                                dataStore.setUserIdentifier("");
                            }
                        }
                    }).execute();
                }
            }
        }
    }
}
