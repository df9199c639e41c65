// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.beacons.MPApiNetworkRequestBeacon,
// written for this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.beacons;

import java.net.URL;

/**
 * The record of one network request. With monitoring off it is kept only while the request runs
 * and is never sent anywhere.
 */
public class MPApiNetworkRequestBeacon {

    private final URL url;

    public MPApiNetworkRequestBeacon(URL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "MPApiNetworkRequestBeacon[" + url + "]";
    }
}
