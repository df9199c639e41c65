/*
 * Performs blocking HTTP GET and JSON POST calls and returns the response body as a UTF-8 string.
 * Each request gets its own AndroidHttpClient from getAndroidHttpClient and closes it in a finally
 * block. Because of that, the body is read fully into a String before the client is released.
 */
package utilities;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

import vodafone.vis.youth.common.AppHelper;

public class HttpUtil {

    /**
     * Logs the URI and the body. On failure it prints the stack trace and rethrows, so callers
     * still receive the original exception; both catch blocks behave the same way.
     */
    public static String getRequest(String uri) throws Exception {
        AndroidHttpClient client = getAndroidHttpClient();
        try {

            HttpGet get = new HttpGet(uri);

            Log.i("Data", "URI = " + get.getURI());
            HttpResponse response = client.execute(get);

            // The body must be read here, before close() runs in finally, because closing the
            // client shuts down the connection the content stream reads from.
            String result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");
            Log.i("Data", result);
            return result;

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            client.close();
        }
    }

    public static String postRequest(String uri, Object object) throws IOException {


        AndroidHttpClient client = getAndroidHttpClient();
        try {

            HttpPost httpPost = new HttpPost(uri);
            httpPost.addHeader("Accept", "application/json");
            httpPost.addHeader("Content-Type", "application/json");
            // Gson serializes the argument to JSON, and trim() drops any surrounding whitespace
            // before the text becomes the request body.
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(object).trim();

            Log.i("generatedJson", new String(json.getBytes("UTF-8")));
            HttpEntity entity = new ByteArrayEntity(json.getBytes());
            httpPost.setEntity(entity);

            Log.i("Data", "URI = " + httpPost.getURI());
            HttpResponse response = client.execute(httpPost);

            String result = IOUtils.toString(response.getEntity().getContent(), "UTF-8");

            Log.i("Data", "Response = " + result);


            return result;
        } finally {
            client.close();
        }
    }

    public static AndroidHttpClient getAndroidHttpClient() {
        // Creates a new client on each call; the caller closes it.
        return AndroidHttpClient.newInstance(System.getProperty("http.agent"), AppHelper.getAppContext());
    }
}
