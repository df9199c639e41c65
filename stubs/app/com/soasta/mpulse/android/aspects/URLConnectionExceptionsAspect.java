// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.aspects.URLConnectionExceptionsAspect,
// written for this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.aspects;

import com.soasta.mpulse.android.MPLog;
import com.soasta.mpulse.android.intercept.MPInterceptDelegate;

import org.aspectj.lang.JoinPoint;

/**
 * The advice run when a URLConnection getter throws. Monitoring is off: the exception goes on
 * unchanged (the caller rethrows it).
 */
public class URLConnectionExceptionsAspect {

    private static final URLConnectionExceptionsAspect INSTANCE = new URLConnectionExceptionsAspect();

    public static URLConnectionExceptionsAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * The request failed: the beacon of the connection (the join point's target) is dropped.
     */
    public void ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(Exception exception, JoinPoint.StaticPart thisJoinPointStaticPart, JoinPoint thisJoinPoint) {
        MPLog.debug("URLConnectionExceptionsAspect", thisJoinPointStaticPart.getSignature().getName() + " threw " + exception);
        MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(thisJoinPoint.getTarget());
    }
}
