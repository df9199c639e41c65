// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.aspects.URLAspect, written for
// this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.aspects;

import com.soasta.mpulse.android.MPLog;
import com.soasta.mpulse.android.intercept.MPInterceptDelegate;

import org.aspectj.lang.JoinPoint;

/**
 * The advice woven around URL.openConnection(). Monitoring is off: it lets the call and its
 * exceptions through unchanged.
 */
public class URLAspect {

    private static final URLAspect INSTANCE = new URLAspect();

    public static URLAspect aspectOf() {
        return INSTANCE;
    }

    /**
     * openConnection threw: the beacon registered for the URL (the join point's target) is
     * dropped. The caller rethrows the exception.
     */
    public void ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLAspect$6$757c152f(Exception exception, JoinPoint thisJoinPoint) {
        MPLog.debug("URLAspect", "URL_openConnection() - afterThrowing : " + exception);
        MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(thisJoinPoint.getTarget());
    }
}
