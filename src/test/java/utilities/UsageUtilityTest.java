/*
 * Checks that UsageUtility clamps sizes outside its unit range to the nearest unit.
 */
package utilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class UsageUtilityTest {

    @Test
    public void sizesBeyondTheUnitsTakeTheNearestUnit() {
        // A value below the smallest unit still reports MB.
        assertEquals("MB", UsageUtility.getInternetUsage(0.0005));
        // A value past the largest unit reports TB.
        assertEquals("TB", UsageUtility.getInternetUsage(2048.0 * 1024 * 1024));
    }
}
