/*
 * Checks that RSAEncryptionUtil returns null rather than a hex string for a text longer than its
 * key can encrypt.
 */
package utilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RSAEncryptionUtilTest {

    @Test
    public void aTextTooLongForTheKeyGivesNull() {
        StringBuilder text = new StringBuilder();
        // Thirty copies of ten digits make a 300-character text.
        for (int i = 0; i < 30; i++) text.append("0123456789");
        assertNull(RSAEncryptionUtil.toEncryptHexString(text.toString()));
    }
}
