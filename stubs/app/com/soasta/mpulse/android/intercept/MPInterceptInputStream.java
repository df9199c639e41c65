// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.intercept.MPInterceptInputStream,
// written for this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.intercept;

import com.soasta.mpulse.android.beacons.MPApiNetworkRequestBeacon;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * A response body stream that carries its request's beacon. With monitoring off every read, skip
 * and close goes to the wrapped stream unchanged.
 */
public class MPInterceptInputStream extends FilterInputStream {

    private final MPApiNetworkRequestBeacon beacon;

    public MPInterceptInputStream(InputStream in, MPApiNetworkRequestBeacon beacon) {
        super(in);
        this.beacon = beacon;
    }
}
