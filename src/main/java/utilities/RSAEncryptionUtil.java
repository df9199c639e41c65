package utilities;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;

public class RSAEncryptionUtil {
    public static final String ALGORITHM = "RSA";
    public static final String PUBLIC_KEY_FILE = "C:/keys/public.der";
    private static final char[] HEX_CHARS = { '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Encrypt the plain text using public key.
     * in case of any excption it will return null
     * @param text : original plain text
     * @param key : The public key
     *
     * @return encrypted text
     */
    public static byte[] encrypt(String text, PublicKey key) {
        byte[] cipherText=null;
        try {
           // With "RSA" alone the provider picks its default mode and padding, so the receiving
           // side must use the same defaults.
           Cipher cipher = Cipher.getInstance(ALGORITHM);
            // encrypt the plain text using the public key
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Uses the platform default charset. The bytes must fit in one RSA block for the key
            // size, otherwise doFinal throws and null is returned.
            cipherText = cipher.doFinal(text.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherText;
    }

    /**
     * encrypt the plain text and convert the encrypted bytes to an upper case hex string
     */
    public static String toEncryptHexString(String plainText){
        char[] hexChars=null;
        try {
            byte[] encryptedText=encrypt(plainText,getPublicKey());
            // A null result from encrypt fails here with an exception that is caught below, so the
            // method returns null.
            hexChars = new char[encryptedText.length * 2];
            for ( int j = 0; j < encryptedText.length; j++ ) {
                // Masking maps negative bytes to 0..255 before indexing; for example byte -1
                // becomes 255, which gives "FF".
                int v = encryptedText[j] & 0xFF;
                hexChars[j * 2] = HEX_CHARS[v >>> 4];
                hexChars[j * 2 + 1] = HEX_CHARS[v & 0x0F];
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return hexChars == null ? null : new String(hexChars);
    }


    public static PublicKey getPublicKey() throws Exception
    {
        InputStream in = AppHelper.getAppContext().getResources().openRawResource(R.raw.public_key);

        ByteArrayOutputStream byteArrayResources = new ByteArrayOutputStream();
        byte[] buffer = new byte[10240];
        int len;
        // Reads the whole raw resource in 10240-byte chunks. Its content must be a DER-encoded
        // X.509 public key for X509EncodedKeySpec.
        while ((len = in.read(buffer, 0, buffer.length)) > 0) {
            byteArrayResources.write(buffer, 0, len);
        }


        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(byteArrayResources.toByteArray());
        KeyFactory keyFactory = KeyFactory.getInstance(ALGORITHM);
        return keyFactory.generatePublic(publicKeySpec);

    }
}
