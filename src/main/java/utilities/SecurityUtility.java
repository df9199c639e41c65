package utilities;

public class SecurityUtility {

    //private constructor for utility class
    private SecurityUtility() {
    }

    /**
     * XOR Decryption and Encryption with Key logic
     */
    public static String encryptString(String input, String key) {
        // The output starts as a copy, so it keeps the input length. Each char is XORed with the
        // key char at the same position modulo the key length, so a second call with the same key
        // restores the input. The key must be non-empty unless the input is empty.
        StringBuffer output = new StringBuffer(input);
        int nInputLength = input.length();
        int nKeyLength = key.length();
        for (int nKeyPos=0, nInPos=0; nInPos<nInputLength; nKeyPos++, nInPos++) {
            if (nKeyPos >= nKeyLength)
                nKeyPos = 0;
            char nRawC = input.charAt(nInPos);
            char nKeyC = key.charAt(nKeyPos);
            //Perform the XOR opperation and write output
            char nXOR = (char) (nRawC ^ nKeyC);
            output.setCharAt(nInPos, nXOR);
        }
        return output.toString();
    }
}
