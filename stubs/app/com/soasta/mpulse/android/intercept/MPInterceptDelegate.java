// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.intercept.MPInterceptDelegate,
// written for this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.intercept;

import com.soasta.mpulse.android.beacons.MPApiNetworkRequestBeacon;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps the beacons of requests still running, keyed first by their URL and then by their
 * connection. Monitoring is off: a processed beacon is dropped, nothing is sent.
 * Keys are compared by identity (URL.equals would resolve host names).
 */
public class MPInterceptDelegate {

    private static final MPInterceptDelegate INSTANCE = new MPInterceptDelegate();

    private final Map<Object, MPApiNetworkRequestBeacon> unfinishedBeacons = new IdentityHashMap<Object, MPApiNetworkRequestBeacon>();

    public static MPInterceptDelegate sharedInstance() {
        return INSTANCE;
    }

    public synchronized void addUnfinishedBeacon(Object key, MPApiNetworkRequestBeacon beacon) {
        unfinishedBeacons.put(key, beacon);
    }

    public synchronized void switchKeyForUnfinishedBeacon(Object oldKey, Object newKey) {
        MPApiNetworkRequestBeacon beacon = unfinishedBeacons.remove(oldKey);
        if (beacon != null && newKey != null) {
            unfinishedBeacons.put(newKey, beacon);
        }
    }

    /**
     * Returns the beacon of a request still running, or null when there is none.
     */
    public synchronized MPApiNetworkRequestBeacon obtainBeacon(Object key) {
        return unfinishedBeacons.get(key);
    }

    public synchronized void removeUnfinishedBeacon(Object key) {
        unfinishedBeacons.remove(key);
    }

    /**
     * Ends the request's beacon. With monitoring off it is only forgotten.
     */
    public synchronized void processBeacon(MPApiNetworkRequestBeacon beacon, Object key) {
        if (unfinishedBeacons.get(key) == beacon) {
            unfinishedBeacons.remove(key);
        }
    }
}
