/*
 * Reads a whole InputStream line by line into one String and always closes the stream afterwards.
 */
package utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StringUtility {

    /**
     * get the String from the passed input stream
     * @param is: InputStream object
     * @return String object.
     */
    public static String convertStreamToString (InputStream is ) {
        BufferedReader reader = new BufferedReader ( new InputStreamReader ( is ));
        StringBuilder sb = new StringBuilder ();
        try {
            String line ;
            // readLine removes each line ending and "\n" is added back, so "\r\n" becomes "\n",
            // every line ends with "\n", and an empty stream gives "".
            while (( line = reader.readLine ()) != null ) {
                sb.append ( line).append( "\n" );
            }
        } catch ( IOException e) {
            // When a read fails, the text read so far is still returned.
            e.printStackTrace ();
        } finally {
            try {
                is .close ();
            } catch ( IOException e) {
                e.printStackTrace ();
            }
        }
        return sb.toString ();
    }
}
