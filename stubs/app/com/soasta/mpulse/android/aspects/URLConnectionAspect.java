// Stand-in for the mPulse Android SDK's com.soasta.mpulse.android.aspects.URLConnectionAspect,
// written for this project from the app's callers (own code, not the SDK's).
package com.soasta.mpulse.android.aspects;

/**
 * The aspect whose advice is woven around the URLConnection getters. The woven code carries the
 * advice itself and only asks for the aspect's instance.
 */
public class URLConnectionAspect {

    private static final URLConnectionAspect INSTANCE = new URLConnectionAspect();

    public static URLConnectionAspect aspectOf() {
        return INSTANCE;
    }
}
