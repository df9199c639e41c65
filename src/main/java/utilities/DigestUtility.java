/*
 * Sends HTTP requests described by a WebServiceRequestModel and builds Digest authorization for
 * them. The GET and POST senders all follow the same path: request parameters become a UTF-8 query
 * string or form body, a 45-second socket timeout is set, the model's single header and then its
 * headers map are copied onto the request, and a freshly built client executes it. Digest headers
 * come either from the shared DigestScheme in getAutenticationHeader, which caches its header, or
 * from the hand-built MD5 computation in the three try methods. Those three methods share the
 * static nonce, realm, qop and nc counter. The DiestAuth methods run an AndroidHttpClient with
 * either a credentials provider or the MsisdnToken headers, and leave their result in the static
 * httpResponse.
 */
package utilities;

import android.net.http.AndroidHttpClient;

import com.google.common.base.CharMatcher;
import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Iterables;
import com.google.common.collect.Maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.impl.auth.DigestScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHttpRequest;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.splash.MsisdnTokenControl;

/**
 * Holds no instance state; every field is static, so all callers in the process share the cached
 * header, the nonce count and the last challenge values.
 */
public class DigestUtility {
    /**
     * Cached Authorization header from getAutenticationHeader; while it is non-null that method
     * skips the network round trip.
     */
    private static Header digestHeader;
    /**
     * Running nonce count, pre-incremented before each digest, so the first digest after start or
     * after setNcParameter(0) uses 1.
     */
    private static int ncParameter = 0;
    /**
     * Eight-digit hex form of ncParameter as sent in the header, e.g. 1 becomes 00000001.
     */
    private static String nc = "";
    /**
     * realm, nonce and qop keep the last parsed challenge values;
     * tryDigestAuthenticationWithReadyHeader reuses them when the model carries no
     * WWW-Authenticate entry.
     */
    private static String realm = "";
    private static String nonce = "";
    private static String qop = "";
    /**
     * Indexed by a 4-bit value 0 to 15 to give one lowercase hex digit in bytesToHexString.
     */
    private static final String HEX_LOOKUP = "0123456789abcdef";

    /**
     * Shared result slot written by the seamless-login helpers and returned by the DiestAuth
     * methods, which reset it to null first.
     */
    static HttpResponse httpResponse = null;

    public static String getQop() {
        return qop;
    }

    public static void setQop(String qop) {
        DigestUtility.qop = qop;
    }

    /**
     * One DigestScheme for all calls; the challenge processed on the first call stays inside it,
     * and the cached branch of getAutenticationHeader relies on that.
     */
    static final DigestScheme md5Auth = new DigestScheme();

    /**
     * Sets the digest Authorization header on the model. On the first call the request is sent
     * to obtain the server challenge; later calls reuse that challenge for the header.
     *
     * @param model - already populated model with request method, auth uri, request params
     * @param username
     * @param password
     * @throws Error - if the server answers 401 without a WWW-Authenticate header
     */
    public static void getAutenticationHeader(WebServiceRequestModel model, String username, String password) throws MalformedChallengeException, AuthenticationException, IOException, URISyntaxException, TimeoutException {
        // digestHeader is only set after a 401 that carries a challenge, so any other response
        // leaves it null and the next call goes to the network again.
        if (digestHeader == null) {

            if (Objects.equals(model.getRequestMethod(), "GET"))
                connectToUrlUsingGetMethod(model);
            else
                connectToUrlUsingPostMethod(model);

            HttpResponse response = null;
            if (Objects.equals(model.getRequestMethod(), "GET")) {
                response = connectToUrlUsingGetMethod(model);
            } else {
                response = connectToUrlUsingPostMethod(model);
            }

            // For any status other than 401, the model's header is left as it was and the method
            // returns without error.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                if (response.containsHeader("WWW-Authenticate")) {
                    // Only the first WWW-Authenticate header is used; DigestScheme rejects a
                    // challenge that does not name the digest scheme with
                    // MalformedChallengeException.
                    md5Auth.processChallenge((response.getHeaders("WWW-Authenticate")[0]));
                    Header header = md5Auth.authenticate(
                            new UsernamePasswordCredentials(username, password),
                            new BasicHttpRequest(model.getRequestMethod(), new URL(model.getApiUri()).getPath())
                    );
                    model.setHeader(header);
                    digestHeader = header;
                } else {
                    // java.lang.Error is not an Exception, so callers that only catch Exception
                    // will not intercept this.
                    throw new Error("Web-service responded with Http 401, but didn't send us a usable" + " WWW-Authenticate header.");
                }
            }
        } else {
            // Builds the header from the challenge already held by md5Auth, without contacting the
            // server; call setDigestHeader(null) to force a fresh challenge.
            model.setHeader(md5Auth.authenticate(new UsernamePasswordCredentials(username, password), new BasicHttpRequest(model.getRequestMethod(), new URL(model.getApiUri()).getPath())));
        }
    }

    /*
     * GET REQUEST HANDLING
     * */
    public static HttpResponse connectToUrlUsingGetMethod(WebServiceRequestModel webServiceRequestModel) throws IOException, URISyntaxException, TimeoutException {
        HttpGet request;
        org.apache.http.client.HttpClient httpClient = null;

        // With a parameter map the pairs are form-encoded into the query string, in the map's key
        // iteration order; without one, the api uri is used as it is.
        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet())
                nvps.add(new BasicNameValuePair(reqParam,
                        webServiceRequestModel.getRequestParameters().get(reqParam)));

            // Form encoding turns spaces into plus signs, e.g. {q: "a b", n: "1"} gives
            // apiUri?q=a+b&n=1 (order depends on the map).
            URI uri = new URI(webServiceRequestModel.getApiUri() + "?" + URLEncodedUtils.format(nvps, "utf-8"));
            uri.toString();
            request = new HttpGet(uri);

            // SO_TIMEOUT is set on the request's own params, so the 45000 ms read timeout applies
            // to this request only.
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        } else {
            request = new HttpGet(webServiceRequestModel.getApiUri());
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        }

        // A new client is built for every call, with http on 80 and https on 443 registered.
        httpClient = getNewHttpClient();

        // The single header is applied first and the map entries after it; setHeader replaces a
        // header of the same name, so a map entry overrides the single header.
        if (webServiceRequestModel.getHeader() != null)
            request.setHeader(webServiceRequestModel.getHeader());
        if (webServiceRequestModel.getHeadersMap() != null)
            for (String header : webServiceRequestModel.getHeadersMap().keySet())
                request.setHeader(header, webServiceRequestModel.getHeadersMap().get(header));
        // The response entity is left unread; callers read it with getResponseString or
        // getBytesImage.
        return httpClient.execute(request);
    }

    /**
     * Same request building as connectToUrlUsingGetMethod, but executed by a DefaultHttpClient
     * with the library's default scheme registry instead of getNewHttpClient.
     */
    public static HttpResponse TESTGETMethod(WebServiceRequestModel webServiceRequestModel) throws IOException, URISyntaxException, TimeoutException {
        HttpGet request;
        org.apache.http.client.HttpClient httpClient = null;

        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet())
                nvps.add(new BasicNameValuePair(reqParam,
                        webServiceRequestModel.getRequestParameters().get(reqParam)));

            URI uri = new URI(webServiceRequestModel.getApiUri() + "?" + URLEncodedUtils.format(nvps, "utf-8"));

            request = new HttpGet(uri);
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        } else {

            request = new HttpGet(webServiceRequestModel.getApiUri());
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        }

        httpClient = new DefaultHttpClient();

        if (webServiceRequestModel.getHeader() != null) {
            request.setHeader(webServiceRequestModel.getHeader());
        }

        if (webServiceRequestModel.getHeadersMap() != null) {
            for (String header : webServiceRequestModel.getHeadersMap().keySet()) {
                request.setHeader(header, webServiceRequestModel.getHeadersMap().get(header));
            }
        }

        return httpClient.execute(request);
    }

    /**
     * The request is built as in the plain GET method, but the client can only connect through
     * https.
     */
    public static HttpResponse connectToUrlUsingSecureGetMethod(WebServiceRequestModel webServiceRequestModel)
            throws ClientProtocolException, IOException, URISyntaxException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request;

        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet())
                nvps.add(new BasicNameValuePair(reqParam,
                        webServiceRequestModel.getRequestParameters().get(reqParam)));

            URI uri = new URI(webServiceRequestModel.getApiUri() + "?" + URLEncodedUtils.format(nvps, "utf-8"));

            request = new HttpGet(uri);
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        } else {

            request = new HttpGet(webServiceRequestModel.getApiUri());
            request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        }

        // Only https on port 443 is registered, so an http api uri cannot be executed by this
        // client.
        SchemeRegistry registry = new SchemeRegistry();

        SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();
        registry.register(new Scheme("https", socketFactory, 443));

        // The first DefaultHttpClient only supplies its params; the client actually used is
        // rebuilt around a SingleClientConnManager, which manages one connection.
        SingleClientConnManager mgr = new SingleClientConnManager(client.getParams(), registry);

        client = new DefaultHttpClient(mgr, client.getParams());

        if (webServiceRequestModel.getHeader() != null)
            request.setHeader(webServiceRequestModel.getHeader());
        if (webServiceRequestModel.getHeadersMap() != null)
            for (String header : webServiceRequestModel.getHeadersMap().keySet())
                request.setHeader(header, webServiceRequestModel.getHeadersMap().get(header));
        return client.execute(request);
    }

    /*
     * POST REQUEST HANDLING
     * */
    public static HttpResponse connectToUrlUsingPostMethod(WebServiceRequestModel webServiceRequestModel) throws IOException, URISyntaxException {
        HttpPost request;
        org.apache.http.client.HttpClient httpClient = null;

        // The api uri is used unchanged here; parameters go into the body, not the query string.
        request = new HttpPost(webServiceRequestModel.getApiUri());

        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet()) {
                nvps.add(new BasicNameValuePair(reqParam,
                        webServiceRequestModel.getRequestParameters().get(reqParam)));
            }


            // The parameters are sent as an application/x-www-form-urlencoded UTF-8 body, e.g. {a:
            // "1", b: "x y"} gives a=1&b=x+y.
            request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

        }

        // When the map is null the POST goes out with no entity.
        httpClient = getNewHttpClient();

        if (webServiceRequestModel.getHeader() != null)
            request.setHeader(webServiceRequestModel.getHeader());
        if (webServiceRequestModel.getHeadersMap() != null) {
            for (String header : webServiceRequestModel.getHeadersMap().keySet())
                request.setHeader(header, webServiceRequestModel.getHeadersMap().get(header));
        }
        return httpClient.execute(request);
    }

    /**
     * Same request building as connectToUrlUsingPostMethod; only the client comes from
     * createHttpClient.
     */
    public static HttpResponse connectToUrlUsingSecurePostMethod(WebServiceRequestModel webServiceRequestModel) throws IOException, URISyntaxException {
        HttpPost request;
        org.apache.http.client.HttpClient httpClient = null;

        request = new HttpPost(webServiceRequestModel.getApiUri());

        request.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet()) {
                nvps.add(new BasicNameValuePair(reqParam, webServiceRequestModel.getRequestParameters().get(reqParam)));
            }
            request.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));

        }

        httpClient = createHttpClient();

        if (webServiceRequestModel.getHeader() != null)
            request.setHeader(webServiceRequestModel.getHeader());
        if (webServiceRequestModel.getHeadersMap() != null) {
            for (String header : webServiceRequestModel.getHeadersMap().keySet())
                request.setHeader(header, webServiceRequestModel.getHeadersMap()
                        .get(header));
        }

        return httpClient.execute(request);
    }

    /**
     * Builds an HTTP/1.1 client with UTF-8 content charset and a ThreadSafeClientConnManager over
     * http on 80 and https on 443, the same setup as getNewHttpClient.
     */
    private static HttpClient createHttpClient() {

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            // Any exception during setup yields a default-configured client, so this method never
            // returns null.
            return new DefaultHttpClient();
        }
    }

    /**
     * Returns null when the response has no entity; otherwise the whole content stream is passed
     * to StringUtility.convertStreamToString.
     */
    public static String getResponseString(HttpResponse httpResponse) throws IOException {
        HttpEntity httpEntity = httpResponse.getEntity();
        String responseString = null;
        if (httpEntity != null) {
            responseString = StringUtility.convertStreamToString(httpEntity.getContent());
        }
        return responseString;
    }

    /**
     * Copies the full entity body into memory, 1024 bytes per read until end of stream; a null
     * entity gives null and an empty body gives a zero-length array.
     */
    public static byte[] getBytesImage(HttpResponse httpResponse) throws IllegalStateException, IOException {
        HttpEntity httpEntity = httpResponse.getEntity();
        byte[] byteData = null;
        if (httpEntity != null) {
            InputStream inputStream = httpEntity.getContent();
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                bao.write(buffer, 0, bytesRead);
            }
            byteData = bao.toByteArray();
        }
        return byteData;
    }

    /**
     * Replaces the cached header used by getAutenticationHeader; passing null makes its next call
     * fetch a new challenge.
     */
    public static void setDigestHeader(Header header) {
        DigestUtility.digestHeader = header;
    }

    /**
     * Builds the digest Authorization header from a WWW-Authenticate value already present in the
     * model's headers map, or from the stored nonce, realm and qop.
     *
     * @param webServiceRequestModel - a basic login model
     * @param existingUsername
     * @param existingPassword
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void tryDigestAuthenticationWithReadyHeader(WebServiceRequestModel webServiceRequestModel, String existingUsername, String existingPassword) throws IOException, URISyntaxException {
        // Unlike the other two try methods, this one makes no network call; the digest comes from
        // the model's WWW-Authenticate entry or from the stored fields.
        StringBuilder sb = new StringBuilder(128);
        URL url = new URL(webServiceRequestModel.getApiUri());
        String method = webServiceRequestModel.getRequestMethod();

        String auth = null;
        String cNonce;
        if (webServiceRequestModel.getHeadersMap() != null)
            auth = webServiceRequestModel.getHeadersMap().get("WWW-Authenticate");

        // Client nonce is a random non-negative int written in decimal, e.g. 12345 gives
        // cnonce=12345.
        cNonce = Integer.toString(Math.abs(new Random().nextInt()));
        // The counter rises on every call, even when the method later returns early.
        nc = computeHexa(++ncParameter);

        // without a challenge header the stored nonce, realm and qop are reused
        if (auth != null) {
            // substring(7) drops the seven characters of a leading "Digest " with no prefix check;
            // a value shorter than seven characters throws StringIndexOutOfBoundsException.
            Map<String, String> params = splitAuthFields(auth.substring(7));

            nonce = params.get("nonce");
            realm = params.get("realm");
            qop = params.get("qop");
        }

        MessageDigest hash = null;
        try {
            // If MD5 is unavailable the method returns with the headers map untouched, though nc
            // and the stored challenge fields have already changed.
            hash = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            return;
        }

        String A1, A2, response_digest;
        // skipNulls drops null parts, so a missing realm gives "user:password" and a missing qop
        // is left out of the response string.
        Joiner colonJoiner = Joiner.on(':').skipNulls();
        try {
            hash.reset();
            // HA1 is the hex MD5 of username:realm:password, e.g. the MD5 of "bob:api:secret"
            // written as 32 lowercase hex digits.
            A1 = colonJoiner.join(
                    existingUsername,
                    realm,
                    existingPassword
            );
            hash.update(A1.getBytes("ISO-8859-1"));
            A1 = bytesToHexString(hash.digest());
        } catch (UnsupportedEncodingException e) {
            return;
        }

        try {
            hash.reset();
            // HA2 is the hex MD5 of method:path, e.g. "POST:/api/login"; the query string is not
            // included.
            A2 = colonJoiner.join(method, url.getPath());
            hash.update(A2.getBytes("ISO-8859-1"));
            A2 = bytesToHexString(hash.digest());
        } catch (UnsupportedEncodingException e) {
            return;
        }

        try {
            hash.reset();
            // Final response is the hex MD5 of HA1:nonce:nc:cnonce:qop:HA2, and it must use the
            // same nc and cnonce that are written into the header below.
            response_digest = colonJoiner.join(A1, nonce, nc, cNonce, qop, A2);
            hash.update(response_digest.getBytes("ISO-8859-1"));
            response_digest = bytesToHexString(hash.digest());
        } catch (UnsupportedEncodingException e) {
            return;
        }

        // Produces e.g. Digest
        // username="bob",realm="api",nonce="n1",uri="/api/login",qop=auth,nc=00000001,cnonce=12345,response="…";
        // qop, nc and cnonce are written without quotes.
        sb.append("Digest ");
        sb.append("username").append("=\"").append(existingUsername).append("\",");
        sb.append("realm").append("=\"").append(realm).append("\",");
        sb.append("nonce").append("=\"").append(nonce).append("\",");
        sb.append("uri").append("=\"").append(url.getPath()).append("\",");
        sb.append("qop").append('=').append(qop).append(",");
        sb.append("nc").append('=').append(nc).append(",");
        sb.append("cnonce").append('=').append(cNonce).append(",");
        sb.append("response").append("=\"").append(response_digest).append("\"");

        // setHeadersMap replaces the whole map, so other headers the model carried, including the
        // WWW-Authenticate entry read above, are dropped.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Authorization", sb.toString());
        webServiceRequestModel.setHeadersMap(headerMap);
    }

    /**
     * Same digest steps as tryDigestAuthentication, but over HttpsURLConnection and with the
     * model's method always set on the connection.
     */
    public static void trySecureDigestAuthentication(WebServiceRequestModel webServiceRequestModel, String existingUsername, String existingPassword) throws IOException {
        StringBuilder sb = new StringBuilder(128);

        // The cast only succeeds for an https api uri; an http uri throws ClassCastException.
        HttpsURLConnection connection = (HttpsURLConnection) new URL(webServiceRequestModel.getApiUri()).openConnection();

        LogUtility.logVerbos("Connection", "DigestAuth Connection :");
        connection.setRequestMethod(webServiceRequestModel.getRequestMethod());
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        String cNonce;
        String auth = null;

        // without a 401 challenge an empty Authorization header is set
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // The getResponseCode call above is what sends the first, unauthenticated request; its
            // 401 answer supplies the challenge read here.
            auth = connection
                    .getHeaderField("WWW-Authenticate");


            // A missing or non-digest challenge returns before the headers map is touched, so the
            // model keeps its previous headers.
            if (auth == null || !auth.startsWith("Digest ")) {
                return;
            }

            Map<String, String> params = splitAuthFields(auth.substring(7));

            // Here the counter only rises once a digest challenge has been received.
            nc = computeHexa(++ncParameter);

            cNonce = Integer.toString(Math.abs(new Random().nextInt()));
            nonce = params.get("nonce");
            realm = params.get("realm");
            qop = params.get("qop");

            MessageDigest hash = null;
            try {
                hash = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return;
            }

            String A1, A2, response_digest;
            Joiner colonJoiner = Joiner.on(':').skipNulls();
            try {
                hash.reset();
                A1 = colonJoiner.join(
                        existingUsername,
                        realm,
                        existingPassword
                );
                hash.update(A1.getBytes("ISO-8859-1"));
                A1 = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }

            try {
                hash.reset();
                // HA2 uses the method the connection was given and the URL path, e.g.
                // GET:/api/profile.
                A2 = colonJoiner.join(connection.getRequestMethod(), connection.getURL().getPath());
                hash.update(A2.getBytes("ISO-8859-1"));
                A2 = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }


            try {
                hash.reset();
                // params.get("qop") is the same value just stored in qop, so the hash and the
                // header agree.
                response_digest = colonJoiner.join(A1, nonce, nc, cNonce,
                        params.get("qop"), A2);
                hash.update(response_digest.getBytes("ISO-8859-1"));
                response_digest = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }

            sb.append("Digest ");
            sb.append("username").append("=\"")
                    .append(existingUsername).append("\",");
            sb.append("realm").append("=\"").append(realm).append("\",");
            sb.append("nonce").append("=\"").append(nonce).append("\",");
            sb.append("uri").append("=\"").append(connection.getURL().getPath())
                    .append("\",");
            sb.append("qop").append('=').append(params.get("qop")).append(",");
            sb.append("nc").append('=').append(nc).append(",");
            sb.append("cnonce").append('=').append(cNonce).append(",");
            sb.append("response").append("=\"").append(response_digest)
                    .append("\"");
        }

        // On any non-401 status the builder is still empty, so the model ends up with only an
        // empty Authorization entry.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Authorization", sb.toString());
        webServiceRequestModel.setHeadersMap(headerMap);
    }

    /**
     * Requests the api uri and, on a 401 digest challenge, builds the Authorization header
     * and stores it in the model's headers map.
     *
     * @param webServiceRequestModel must already contain the GET or POST
     * @throws IOException
     * @throws URISyntaxException
     */
    public static void tryDigestAuthentication(WebServiceRequestModel webServiceRequestModel, String existingUsername, String existingPassword) throws IOException, URISyntaxException {
        // Sends the api uri once with HttpURLConnection to get a challenge, then stores a computed
        // Authorization header in the model; the model's parameters and headers are not sent with
        // this probe.
        StringBuilder sb = new StringBuilder(128);
        HttpURLConnection connection = (HttpURLConnection) new URL(webServiceRequestModel
                .getApiUri()).openConnection();
        LogUtility.logVerbos("Connection", "DigestAuth Connection :");

        // For any method other than POST the connection keeps its default GET, and that is also
        // the method hashed into HA2 and used on the probe.
        if (Objects.equals(webServiceRequestModel.getRequestMethod(), "POST")) {

            connection.setRequestMethod(webServiceRequestModel.getRequestMethod());
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
        }

        String cNonce;
        String auth = null;

        // without a 401 challenge an empty Authorization header is set
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            auth = connection
                    .getHeaderField("WWW-Authenticate");


            // Returns without changing the headers map when the 401 carries no digest challenge.
            if (auth == null || !auth.startsWith("Digest ")) {
                return;
            }

            Map<String, String> params = splitAuthFields(auth.substring(7));

            // The nc value and cnonce computed here must be the ones written into the header, so
            // they are computed once and reused for both.
            nc = computeHexa(++ncParameter);

            cNonce = Integer.toString(Math.abs(new Random().nextInt()));
            nonce = params.get("nonce");
            realm = params.get("realm");
            qop = params.get("qop");

            MessageDigest hash = null;
            try {
                hash = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                return;
            }

            String A1, A2, response_digest;
            Joiner colonJoiner = Joiner.on(':').skipNulls();
            try {
                hash.reset();
                A1 = colonJoiner.join(
                        existingUsername,
                        realm,
                        existingPassword
                );
                hash.update(A1.getBytes("ISO-8859-1"));
                A1 = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }

            try {
                hash.reset();
                // getRequestMethod reflects the choice made above, e.g. GET:/api/login for a
                // non-POST model.
                A2 = colonJoiner.join(connection.getRequestMethod(), connection.getURL().getPath());
                hash.update(A2.getBytes("ISO-8859-1"));
                A2 = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }


            try {
                hash.reset();
                // Response digest follows the same field order as the header built next: HA1,
                // nonce, nc, cnonce, qop, HA2.
                response_digest = colonJoiner.join(A1, nonce, nc, cNonce,
                        params.get("qop"), A2);
                hash.update(response_digest.getBytes("ISO-8859-1"));
                response_digest = bytesToHexString(hash.digest());
            } catch (UnsupportedEncodingException e) {
                return;
            }

            sb.append("Digest ");
            sb.append("username").append("=\"")
                    .append(existingUsername)
                    .append("\",");
            sb.append("realm").append("=\"").append(realm).append("\",");
            sb.append("nonce").append("=\"").append(nonce).append("\",");
            sb.append("uri").append("=\"").append(connection.getURL().getPath())
                    .append("\",");
            sb.append("qop").append('=').append(params.get("qop")).append(",");
            sb.append("nc").append('=').append(nc).append(",");
            sb.append("cnonce").append('=').append(cNonce).append(",");
            sb.append("response").append("=\"").append(response_digest)
                    .append("\"");
        }


        // An empty Authorization value is stored when the status was not 401; the whole headers
        // map is replaced either way.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("Authorization", sb.toString());

        webServiceRequestModel.setHeadersMap(headerMap);

    }

    /**
     * Left-pads the hex form of n with zeros to eight characters, e.g. 1 gives 00000001 and 26
     * gives 0000001a; a negative n already has eight digits and gets no padding.
     */
    private static String computeHexa(int n) {
        String s = Integer.toHexString(n);
        int s_len = s.length();
        StringBuffer sb = new StringBuffer();
        for (int i = s_len; i < 8; i++) {
            sb.append("0");
        }
        sb.append(s);
        return sb.toString();
    }

    /**
     * Parses name=value pairs from a challenge without its scheme word, e.g. realm="api",
     * nonce="ab==", qop="auth" gives {realm=api, nonce=ab==, qop=auth}; a repeated name keeps the
     * last value.
     */
    private static HashMap<String, String> splitAuthFields(String auth) {
        HashMap<String, String> map = Maps.newHashMap();
        CharMatcher quoteAndWs = CharMatcher.anyOf("\"\t ");
        Splitter comma = Splitter.on(',').trimResults().omitEmptyStrings();
        // limit(2) splits only at the first equals sign, so base64-style values ending in =
        // survive, and trimming strips surrounding quotes, tabs and spaces.
        Splitter eq = Splitter.on('=').trimResults(quoteAndWs).limit(2);
        for (String param : comma.split(auth)) {
            String[] parts = Iterables.toArray(eq.split(param), String.class);
            // a quoted list such as qop="auth,auth-int" keeps its first option
            if (parts.length == 2)
                map.put(parts[0], parts[1]);
        }
        return map;
    }

    private static String bytesToHexString(byte[] data) {
        // Each byte becomes two hex digits, high nibble first, e.g. {0x0F, 0xA0} gives "0fa0".
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xF0 before shifting discards sign extension, so byte 0xA0 (-96) gives
            // index 10, which is 'a'.
            sb.append(HEX_LOOKUP.charAt((data[i] & 0xF0) >> 4));
            sb.append(HEX_LOOKUP.charAt((data[i] & 0x0F) >> 0));
        }
        return sb.toString();
    }

    /**
     * Accessors for the shared count and challenge fields; setting ncParameter to 0 makes the next
     * digest use nc 00000001.
     */
    public static int getNcParameter() {
        return ncParameter;
    }

    public static void setNcParameter(int ncParameter) {
        DigestUtility.ncParameter = ncParameter;
    }

    public static String getRealm() {
        return realm;
    }

    public static void setRealm(String realm) {
        DigestUtility.realm = realm;
    }

    public static String getNonce() {
        return nonce;
    }

    public static void setNonce(String nonce) {
        DigestUtility.nonce = nonce;
    }

    /**
     * Sends a GET through AndroidHttpClient; an empty password selects the token-header path,
     * otherwise the client answers the server's auth challenge from a credentials provider.
     */
    public static HttpResponse secureGetDiestAuth(WebServiceRequestModel webServiceRequestModel, String username, String password) throws IOException {
        // Cleared first because the result is read from the shared static slot that the helpers
        // fill.
        httpResponse = null;
        URL url = new URL(webServiceRequestModel.getApiUri());
        // url.getPort() is -1 when the uri names no port, and HttpHost then falls back to the
        // scheme's default port.
        HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
        HttpGet getRequestor = new HttpGet(webServiceRequestModel.getApiUri());

        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet())
                nvps.add(new BasicNameValuePair(reqParam,
                        webServiceRequestModel.getRequestParameters().get(reqParam)));
            // URI.create throws IllegalArgumentException rather than URISyntaxException on a
            // malformed uri.
            getRequestor.setURI(URI.create(webServiceRequestModel.getApiUri() + "?" + URLEncodedUtils.format(nvps, "utf-8")));
            // The 45000 ms timeout is only set when parameters are present; a request without
            // parameters keeps the client's default.
            getRequestor.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 45000);
        }

        AndroidHttpClient httpClient = getAndroidHttpClient();
        // Without a password, the token path is only tried on a mobile connection; otherwise
        // nothing is sent and null is returned.
        if (password == null || password.equals("") || password.length() == 0) {
            if (NetworkConnectivityUtility.isConnectedMobile(AppHelper.getAppContext())) {
                threeGSeemlessLoginHandling(targetHost, getRequestor, httpClient);
            }
        } else {
            // With port -1 the scope matches any port on the host, so the credentials are offered
            // wherever the host challenges.
            AuthScope authScope = new AuthScope(url.getHost(), url.getPort());
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
            CredentialsProvider provider = new BasicCredentialsProvider();
            provider.setCredentials(authScope, credentials);
            HttpContext context = new BasicHttpContext();
            context.setAttribute(ClientContext.CREDS_PROVIDER, provider);
            // Credentials go in the per-request context, so the client can answer a 401 challenge
            // with them during this execute.
            httpResponse = httpClient.execute(targetHost, getRequestor, context);
        }
        // Null when nothing was sent or when the token fetch failed inside callSeemlessLoginTask.
        return httpResponse;
    }

    /**
     * A stored MsisdnToken with a non-empty hash is attached as the two token headers and sent at
     * once; a missing token or empty hash goes to callSeemlessLoginTask for a new token first.
     */
    private static void threeGSeemlessLoginHandling(final HttpHost targetHost, final HttpGet getRequestor, AndroidHttpClient httpClient) throws IOException {

        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
        MsisdnToken token = dataStore.getMsisdnToken();
        if (token != null) {
            if (token.getHash() != null && !token.getHash().equals("")) {
                getRequestor.addHeader("M-s-vf-msisdn", token.getMsisdn());
                getRequestor.addHeader("M-s-vf-hash-msisdn", token.getHash());
                httpResponse = httpClient.execute(targetHost, getRequestor);
            } else {
                callSeemlessLoginTask(targetHost, getRequestor, httpClient);
            }
        } else {
            callSeemlessLoginTask(targetHost, getRequestor, httpClient);
        }
    }

    /**
     * Same decision as the GET overload, applied to a POST request.
     */
    private static void threeGSeemlessLoginHandling(HttpHost targetHost, HttpPost postRequestor, AndroidHttpClient httpClient) throws IOException {

        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
        MsisdnToken token = dataStore.getMsisdnToken();
        if (dataStore.getMsisdnToken() != null) {
            if (token.getHash() != null && !token.getHash().equals("")) {
                postRequestor.addHeader("M-s-vf-msisdn", token.getMsisdn());
                postRequestor.addHeader("M-s-vf-hash-msisdn", token.getHash());
                httpResponse = httpClient.execute(targetHost, postRequestor);
            } else {
                callSeemlessLoginTask(targetHost, postRequestor, httpClient);
            }
        } else {
            callSeemlessLoginTask(targetHost, postRequestor, httpClient);
        }
    }

    /**
     * Any failure, such as a null token or a network error, is logged and swallowed, leaving
     * httpResponse null for the caller.
     */
    private static void callSeemlessLoginTask(final HttpHost targetHost, final HttpRequestBase request, final AndroidHttpClient httpClient) {
        // runs on the caller's background thread, so the token is fetched before the request is sent
        try {
            MsisdnToken token = new MsisdnTokenControl().getMsisdnToken();
            request.addHeader("M-s-vf-msisdn", token.getMsisdn());
            request.addHeader("M-s-vf-hash-msisdn", token.getHash());
            httpResponse = httpClient.execute(targetHost, request);
        } catch (Exception e) {
            LogUtility.logError("Error", e.getMessage());
        }
    }

    /**
     * The choice between the token path and credentials depends on the password stored in
     * DataStore, not on the password argument, which is only used to build the credentials.
     */
    public static HttpResponse securePostDiestAuth(WebServiceRequestModel webServiceRequestModel, String username, String password) throws IOException {
        httpResponse = null;
        URL url = new URL(webServiceRequestModel.getApiUri());
        HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), url.getProtocol());
        HttpPost postRequestor = new HttpPost(webServiceRequestModel.getApiUri());

        if (webServiceRequestModel.getRequestParameters() != null) {
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            for (String reqParam : webServiceRequestModel.getRequestParameters().keySet())
                nvps.add(new BasicNameValuePair(reqParam, webServiceRequestModel.getRequestParameters().get(reqParam)));
            postRequestor.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
        }

        AndroidHttpClient httpClient = getAndroidHttpClient();
        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
        // A stored user with no password always takes the token path; with no stored user the
        // token path is only tried on a mobile connection, and otherwise null is returned.
        if (dataStore.getExistingUserLocalData() != null) {
            if (dataStore.getExistingUserLocalData().getUserModel().getPassword() == null || dataStore.getExistingUserLocalData().getUserModel().getPassword().equals("")) {
                threeGSeemlessLoginHandling(targetHost, postRequestor, httpClient);
            } else {
                AuthScope authScope = new AuthScope(url.getHost(), url.getPort());
                UsernamePasswordCredentials credentials = new UsernamePasswordCredentials(username, password);
                CredentialsProvider provider = new BasicCredentialsProvider();
                provider.setCredentials(authScope, credentials);
                HttpContext context = new BasicHttpContext();
                context.setAttribute(ClientContext.CREDS_PROVIDER, provider);
                httpResponse = httpClient.execute(targetHost, postRequestor, context);
            }
        } else {
            if (NetworkConnectivityUtility.isConnectedMobile(AppHelper.getAppContext())) {
                threeGSeemlessLoginHandling(targetHost, postRequestor, httpClient);
            }
        }
        return httpResponse;
    }

    /*---------------------SSL configs---------------*/
    public static org.apache.http.client.HttpClient getNewHttpClient() {
        // Returns a new HTTP/1.1 client with UTF-8 content charset and a
        // ThreadSafeClientConnManager for http on 80 and https on 443; any setup failure yields a
        // default DefaultHttpClient instead of null.
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Each call creates a new AndroidHttpClient; the caller owns it and must close it when
     * finished.
     */
    public static AndroidHttpClient getAndroidHttpClient() {

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            Scheme https = new Scheme("https", sf, 443);
            Scheme http = new Scheme("http", PlainSocketFactory.getSocketFactory(), 80);
            // The user agent comes from the http.agent system property.
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance(System.getProperty("http.agent"), AppHelper.getAppContext());
            ClientConnectionManager conman = httpClient.getConnectionManager();
            SchemeRegistry schemeReg = conman.getSchemeRegistry();
            // register replaces any scheme already registered under the same name, so the client's
            // own https and http entries are swapped for these.
            schemeReg.register(https);
            schemeReg.register(http);
            return httpClient;
        } catch (Exception e) {
            // If setup throws, a second instance is returned without the scheme changes.
            return AndroidHttpClient.newInstance(System.getProperty("http.agent"), AppHelper.getAppContext());
        }
    }
}
