// Stand-in for android.net.http.AndroidHttpClient (removed from the Android SDK), written for this
// project from the app's callers (own code, not the platform's). It hands every call on to Apache
// HttpClient 4.x's DefaultHttpClient.
package android.net.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

/**
 * An HTTP client with the platform client's defaults: 60 s connect and read timeouts, no
 * redirects followed, the given user agent, and a thread-safe connection manager whose scheme
 * registry (http on 80, https on 443) callers may add to. Credentials come from the
 * {@link HttpContext} passed to execute (ClientContext.CREDS_PROVIDER); Basic and Digest
 * challenges are answered with them.
 */
public final class AndroidHttpClient {

    private static final int SOCKET_OPERATION_TIMEOUT = 60 * 1000;

    private final DefaultHttpClient delegate;

    private AndroidHttpClient(ClientConnectionManager connectionManager, HttpParams params) {
        this.delegate = new DefaultHttpClient(connectionManager, params);
    }

    /**
     * The context is not used: this client keeps no SSL session cache of its own.
     */
    public static AndroidHttpClient newInstance(String userAgent, Context context) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setStaleCheckingEnabled(params, false);
        HttpConnectionParams.setConnectionTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, SOCKET_OPERATION_TIMEOUT);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, false);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, SchemeRegistryFactory.createDefault());
        return new AndroidHttpClient(manager, params);
    }

    /**
     * Releases the connections of this client; it must not be used afterwards.
     */
    public void close() {
        getConnectionManager().shutdown();
    }

    public ClientConnectionManager getConnectionManager() {
        return delegate.getConnectionManager();
    }

    public HttpResponse execute(HttpUriRequest request) throws IOException {
        return delegate.execute(request);
    }

    public HttpResponse execute(HttpHost target, HttpRequest request) throws IOException {
        return delegate.execute(target, request);
    }

    public HttpResponse execute(HttpHost target, HttpRequest request, HttpContext context) throws IOException {
        return delegate.execute(target, request, context);
    }
}
