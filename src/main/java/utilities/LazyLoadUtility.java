/*
 * Loads images from URLs into Drawables and caches each successfully decoded one by URL in a
 * process-wide map. fetchDrawable does the blocking download and decode. fetchDrawableOnThread
 * runs it on a new thread and posts the result to a Handler, which sets it on the ImageView.
 * Failed loads are not cached, so a later call retries the download.
 */
package utilities;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LazyLoadUtility {

    private static final String LOG_TAG = "LazyLoadUtil";
    /**
     * Synchronised map, as it is read and filled from background threads.
     */
    private static Map<String, Drawable> drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());

    public static Drawable fetchDrawable(String urlString) {
        // Only non-null drawables are ever stored, so a cache hit returns an image without any
        // network access.
        if (drawableMap.containsKey(urlString)) {
            return drawableMap.get(urlString);
        }

        InputStream inputStream = null;

        try {
            inputStream = fetch(urlString);

            Drawable drawable = Drawable.createFromStream(
                    inputStream, "src");
            if (drawable != null) {
                drawableMap.put(urlString, drawable);
                LogUtility.logDebug(LOG_TAG, "got a thumbnail drawable: "
                        + drawable.getBounds() + ", "
                        + drawable.getIntrinsicHeight() + ","
                        + drawable.getIntrinsicWidth() + ", "
                        + drawable.getMinimumHeight() + ","
                        + drawable.getMinimumWidth());
            } else {
                LogUtility.logWarning(LOG_TAG, "could not get thumbnail");
            }

            // This is null when the stream could not be decoded. Download errors below also return
            // null instead of throwing.
            return drawable;
        } catch (MalformedURLException e) {
            LogUtility.logError(LOG_TAG, "fetchDrawable failed", e);
            return null;
        } catch (IOException e) {
            LogUtility.logError(LOG_TAG, "fetchDrawable failed", e);
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {

                }
            }
        }
    }

    public static void fetchDrawableOnThread(final String urlString,
                                             final ImageView imageView) {
        // A cached image is shown at once, but the thread below still starts, and its
        // fetchDrawable call returns the same cached drawable.
        if (drawableMap.containsKey(urlString)) {
            imageView.setImageDrawable(drawableMap.get(urlString));
        }

        // The Handler is bound to the calling thread, so handleMessage runs there. This method
        // must therefore be called from a thread with a Looper, such as the UI thread, for the
        // view update to happen on it.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                imageView.setImageDrawable((Drawable) message.obj);
            }
        };

        Thread thread = new Thread() {
            @Override
            public void run() {
                Drawable drawable = fetchDrawable(urlString);
                // The message's obj is the drawable, which may be null, and handleMessage passes
                // it to setImageDrawable unchanged.
                Message message = handler.obtainMessage(1, drawable);
                handler.sendMessage(message);
            }
        };
        thread.start();
    }

    private static InputStream fetch(String urlString)
            throws MalformedURLException, IOException {
        // A new DefaultHttpClient is created on each call, and fetchDrawable's finally block
        // closes the returned stream.
        HttpGet request = new HttpGet(urlString);

        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = httpClient.execute(request);
        return response.getEntity().getContent();
    }
}
