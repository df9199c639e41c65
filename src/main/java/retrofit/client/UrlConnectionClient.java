/*
 * Sends Retrofit Request objects over java.net.HttpURLConnection and wraps the reply in a
 * Response, reporting each connection step to network beacons along the way. execute opens the
 * connection, writes the method, headers and body, then reads the status, reason, headers, content
 * type, length and one body stream. Each connection call on that path goes through paired helpers:
 * an Advice method looks up the beacon that the MPInterceptDelegate singleton holds for the
 * connection, a Body method makes the real call and reports any exception to
 * URLConnectionExceptionsAspect, and the advice then processes the beacon. A beacon is first keyed
 * by URL when the connection opens and then rekeyed to the connection object, so opening must come
 * before every getter. The static join point parts set by initJoinPoints at class load are shared
 * by all instances.
 */
package retrofit.client;

import com.soasta.mpulse.android.MPLog;
import com.soasta.mpulse.android.aspects.URLAspect;
import com.soasta.mpulse.android.aspects.URLConnectionAspect;
import com.soasta.mpulse.android.aspects.URLConnectionExceptionsAspect;
import com.soasta.mpulse.android.beacons.MPApiNetworkRequestBeacon;
import com.soasta.mpulse.android.intercept.MPInterceptDelegate;
import com.soasta.mpulse.android.intercept.MPInterceptInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * A {@link Client} which uses the built-in {@link java.net.HttpURLConnection}.
 */
public class UrlConnectionClient implements Client {
  /**
   * Chunk size in bytes for chunked streaming, used only when the body reports a length of -1.
   */
  private static final int CHUNK_SIZE = 4096;

  // Static parts of the intercepted call sites, reported to the mPulse aspects.
  private static JoinPoint.StaticPart tjpOpenConnection;

  private static JoinPoint.StaticPart tjpGetResponseCode;

  private static JoinPoint.StaticPart tjpGetResponseMessage;

  private static JoinPoint.StaticPart tjpGetHeaderFields;

  private static JoinPoint.StaticPart tjpGetContentType;

  private static JoinPoint.StaticPart tjpGetContentLength;

  private static JoinPoint.StaticPart tjpGetErrorStream;

  private static JoinPoint.StaticPart tjpGetInputStream;

  static {
    // Runs at class load, so every tjp field is set before any Factory.makeJP call in this class
    // reads it as the static part of a join point.
    initJoinPoints();
  }

  @Override
  public Response execute(Request request) throws IOException {
    HttpURLConnection connection = openConnection(request);
    prepareRequest(connection, request);
    return readResponse(connection);
  }

  /**
   * Innermost open step, which calls URL.openConnection directly. An IOException from that call
   * goes through rethrow, so it leaves this method unchanged but without a throws clause, and the
   * advice methods above can stay free of checked exceptions.
   */
  private static final URLConnection openConnectionBody(URL url, JoinPoint joinPoint)
  {
	  try {
		  return url.openConnection();
	  } catch (Throwable undeclared) {
		  throw rethrow(undeclared);
	  }
  }
    
  /**
   * Middle open step between openConnectionAdvice(client, ...) and openConnectionAdvice(url, ...).
   * It builds a join point with no this object and the URL as target, runs the URL-only advice,
   * and hands any Exception to URLAspect's after-throwing handler before rethrowing it.
   */
  private static final URLConnection openConnectionBody(UrlConnectionClient client, URL url, JoinPoint joinPoint)
  {
	  JoinPoint jp = Factory.makeJP(tjpOpenConnection, null, url);
	  try {
		  // The same jp is passed both as joinPoint and thisJoinPoint, so getTarget() inside the
		  // advice yields url.
		  return openConnectionAdvice(url, jp, URLAspect.aspectOf(), null, jp);
	  } catch (Exception e) {
		  URLAspect.aspectOf().ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLAspect$6$757c152f(e, jp);
		  throw e;
	  }
  }
  
  /**
   * Registers a new MPApiNetworkRequestBeacon under the URL as an unfinished beacon, opens the
   * connection, and then moves that beacon's key from the URL to the returned connection, so later
   * getter advice can find it by connection. If opening throws, the rekeying is never reached and
   * the entry stays keyed by the URL.
   */
  private static final URLConnection openConnectionAdvice(URL url, JoinPoint joinPoint, URLAspect aspect, final AroundClosure aroundClosure, final JoinPoint thisJoinPoint)
  {
	  MPLog.debug("URLAspect", "URL_openConnection() - around() : target: " + thisJoinPoint.getTarget().toString());
	  
	  // The cast relies on every join point passed here having the URL as its target, as
	  // openConnection and the middle open step both build them.
	  MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon((URL) thisJoinPoint.getTarget());
	  
	  MPInterceptDelegate.sharedInstance().addUnfinishedBeacon((URL) thisJoinPoint.getTarget(), beacon);
	  
	  URLConnection targetURLConnection = openConnectionBody(url, joinPoint);

	  // Rekeying has to follow the open call because the connection object does not exist before
	  // it, and the getter advice methods look beacons up only by connection.
	  MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon((URL) thisJoinPoint.getTarget(), targetURLConnection);
	  
	  return targetURLConnection;
  }
  
  /**
   * Outer open advice, called from openConnection. It does the same registration as the URL-only
   * overload but opens through openConnectionBody(client, ...), which enters the URL-only advice,
   * so one open call passes through both advice layers before reaching URL.openConnection.
   */
  private static final URLConnection openConnectionAdvice(UrlConnectionClient client, URL url, JoinPoint joinPoint, URLAspect aspect, final AroundClosure aroundClosure, final JoinPoint thisJoinPoint)
  {
	  MPLog.debug("URLAspect", "URL_openConnection() - around() : target: " + thisJoinPoint.getTarget().toString());
	  
	  MPApiNetworkRequestBeacon beacon = new MPApiNetworkRequestBeacon((URL) thisJoinPoint.getTarget());
	  
	  MPInterceptDelegate.sharedInstance().addUnfinishedBeacon((URL) thisJoinPoint.getTarget(), beacon);
	  
	  URLConnection targetURLConnection = openConnectionBody(client, url, joinPoint);

	  MPInterceptDelegate.sharedInstance().switchKeyForUnfinishedBeacon((URL) thisJoinPoint.getTarget(), targetURLConnection);
	  
	  return targetURLConnection;
  }
  
  /**
   * Preconditions: the request URL must be well formed, or new URL throws MalformedURLException.
   * Its scheme must also give an HttpURLConnection, such as http or https, or the cast below
   * throws ClassCastException. Being protected, this is the hook for supplying a differently
   * configured connection.
   */
  protected HttpURLConnection openConnection(Request request) throws IOException {
    URL url = new URL(request.getUrl());
    // The client is the this object and the URL is the target, which matches a call to
    // url.openConnection() made from this class.
    JoinPoint joinPoint = Factory.makeJP(tjpOpenConnection, this, url);
    URLConnection urlConnection;
    try {
      // The null argument is the AroundClosure, which none of the advice methods here read.
      urlConnection = openConnectionAdvice(this, url, joinPoint, URLAspect.aspectOf(), null, joinPoint);
    } catch (Exception e) {
      // Any failure while opening, including an IOException passed through rethrow, is first
      // reported to URLAspect's after-throwing handler with this join point. It is then rethrown
      // unchanged to the caller of execute.
      URLAspect.aspectOf().ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLAspect$6$757c152f(e, joinPoint);
      throw e;
    }
    HttpURLConnection connection = (HttpURLConnection) urlConnection;
    
    // Both timeouts are in milliseconds: 15 * 1000 = 15000 for connecting and 20 * 1000 = 20000
    // per blocking read. A server that stays silent for longer makes the waiting call throw
    // SocketTimeoutException.
    connection.setConnectTimeout(15 * 1000);
    connection.setReadTimeout(20 * 1000);
    return connection;
  }

  /**
   * Must run before anything connects the connection, because the request method, request
   * properties and streaming mode can only be set while it is unconnected. Headers are added with
   * addRequestProperty, so two headers with the same name are both sent rather than one replacing
   * the other.
   */
  void prepareRequest(HttpURLConnection connection, Request request) throws IOException {
    connection.setRequestMethod(request.getMethod());
    connection.setDoInput(true);
    for (Header header : request.getHeaders()) {
      connection.addRequestProperty(header.getName(), header.getValue());
    }

    TypedOutput body = request.getBody();
    // A null body means nothing is written and doOutput is left unset. Such a request connects
    // only when readResponse asks for the status.
    if (body != null) {
      connection.setDoOutput(true);
      connection.addRequestProperty("Content-Type", body.mimeType());
      long length = body.length();
      // With a known length, for example 512, the connection streams a fixed 512 bytes and gets a
      // Content-Length header of "512". A length of -1 marks an unknown size and selects chunked
      // transfer in CHUNK_SIZE pieces instead. Either mode must be set before getOutputStream
      // below.
      if (length != -1) {
        connection.setFixedLengthStreamingMode((int) length);
        connection.addRequestProperty("Content-Length", String.valueOf(length));
      } else {
        connection.setChunkedStreamingMode(CHUNK_SIZE);
      }
      // Asking for the output stream connects and sends the headers, and TypedOutput.writeTo then
      // streams the body bytes into it.
      body.writeTo(connection.getOutputStream());
    }
  }

  /**
   * Innermost response-code step, where the real getResponseCode call reads the status line from
   * the server. A failure is reported to URLConnectionExceptionsAspect with the static part and
   * join point, then rethrown. The outer catch passes the checked IOException through rethrow, so
   * this method needs no throws clause.
   */
  private static final int getResponseCodeBody(HttpURLConnection connection, JoinPoint joinPoint)
  {
	  try {
		  try {
			  return connection.getResponseCode();
		  } catch (Exception e) {
			  URLConnectionExceptionsAspect.aspectOf()
					  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
					  tjpGetResponseCode, joinPoint);
			  throw e;
		  }
	  } catch (Throwable undeclared) {
		  throw rethrow(undeclared);
	  }
  }

  private static final int getResponseCodeBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint)
  {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetResponseCode, null, connection);
		  
		  // The new jp, with no this object and the connection as target, goes to the
		  // connection-only advice, while failures are reported with the caller's joinPoint.
		  return getResponseCodeAdvice(connection, jp, URLConnectionAspect.aspectOf(), null, tjpGetResponseCode, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetResponseCode, joinPoint);
		  throw e;
	  }
  }

  /**
   * Reads in a fixed order: the status code first, which sends the request if needed and reads the
   * status line, then the reason, headers, content type, length and finally exactly one body
   * stream. Each getter goes through its advice, so the connection's beacon, if present, is
   * processed after each call.
   */
  Response readResponse(HttpURLConnection connection) throws IOException {
    JoinPoint codeJoinPoint = Factory.makeJP(tjpGetResponseCode, this, connection);
    // The code read here later decides which of the two body streams is opened.
    int responseCode = getResponseCodeAdvice(this, connection, codeJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetResponseCode, codeJoinPoint);
	
    // Handle cases where getResponseMessage() returns null
    JoinPoint messageJoinPoint = Factory.makeJP(tjpGetResponseMessage, this, connection);
    String reason = getResponseMessageAdvice(this, connection, messageJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetResponseMessage, messageJoinPoint);
    // For a status line with no reason phrase the message is null, and reason becomes the empty
    // string; any text that is present is kept as is.
    reason = (reason != null) ? reason : "";

    List<Header> headers = new ArrayList<Header>();
    JoinPoint headersJoinPoint = Factory.makeJP(tjpGetHeaderFields, this, connection);
    Map<String, List<String>> fields = getHeaderFieldsAdvice(this, connection, headersJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetHeaderFields, headersJoinPoint);
    // Flattens the multi-valued map into one Header per value, so a Set-Cookie entry holding
    // values a and b becomes two Headers in that order. HttpURLConnection can report the status
    // line under a null key, which becomes a Header with a null name.
    for (Map.Entry<String, List<String>> field : fields.entrySet()) {
      for (String value : field.getValue()) {
        headers.add(new Header(field.getKey(), value));
      }
    }

    JoinPoint typeJoinPoint = Factory.makeJP(tjpGetContentType, this, connection);
    // Null when the reply has no Content-Type header, and that null is passed on as the body's
    // mime type.
    String mimeType = getContentTypeAdvice(this, connection, typeJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetContentType, typeJoinPoint);
    
    JoinPoint lengthJoinPoint = Factory.makeJP(tjpGetContentLength, this, connection);
    // This is -1 when the length is unknown, as with chunked replies, and the value is stored as
    // the body length without a check.
    int contentLength = getContentLengthAdvice(this, connection, lengthJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetContentLength, lengthJoinPoint);
    InputStream stream;
    // Codes of 400 and above read the error stream and lower codes the normal one, so 404 uses
    // getErrorStream while 304 uses getInputStream. For an error code, getInputStream would throw
    // an IOException instead of returning the body.
    if (responseCode >= 400) {
      JoinPoint streamJoinPoint = Factory.makeJP(tjpGetErrorStream, this, connection);
      // getErrorStream returns null when the server sent no error body. The advice then processes
      // the beacon at once, and the null is stored in the TypedInputStream as the body stream.
      stream = getErrorStreamAdvice(this, connection, streamJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetErrorStream, streamJoinPoint);
    } else {
      JoinPoint streamJoinPoint = Factory.makeJP(tjpGetInputStream, this, connection);
      stream = getInputStreamAdvice(this, connection, streamJoinPoint, URLConnectionAspect.aspectOf(), null, tjpGetInputStream, streamJoinPoint);
    }

    // The URL comes from the connection, not the request, so after a followed redirect it names
    // the final location.
    return new Response(connection.getURL().toString(), responseCode, reason, headers,
        new TypedInputStream(mimeType, contentLength, stream));
  }

  /**
   * Holds the response's mime type, length and single body stream. in() returns the same stream
   * object on every call, so the body can be read only once, and closing it is up to whoever reads
   * it.
   */
  private static class TypedInputStream implements TypedInput {
	private final String mimeType;
    private final long length;
    private final InputStream stream;

    private TypedInputStream(String mimeType, long length, InputStream stream) {
      this.mimeType = mimeType;
      this.length = length;
      this.stream = stream;
    }

    @Override public String mimeType() {
      return mimeType;
    }

    @Override public long length() {
      return length;
    }

    @Override public InputStream in() throws IOException {
      return stream;
    }
  }

  /**
   * Innermost reason step, using the same report-then-rethrow pattern as getResponseCodeBody, with
   * tjpGetResponseMessage as the static part.
   */
  private static final String getResponseMessageBody(HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  try {
			  return connection.getResponseMessage();
		  } catch (Exception e) {
			  URLConnectionExceptionsAspect.aspectOf()
					  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
					  tjpGetResponseMessage, joinPoint);
			  throw e;
		  }
	  } catch (Throwable undeclared) {
		  throw rethrow(undeclared);
	  }
  }
  
  /**
   * Middle reason step, which builds a join point with the connection as target, runs the
   * connection-only reason advice, and reports and rethrows any Exception.
   */
  private static final String getResponseMessageBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetResponseMessage, null, connection);
		  return getResponseMessageAdvice(connection, jp, URLConnectionAspect.aspectOf(), null, tjpGetResponseMessage, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetResponseMessage, joinPoint);
		  throw e;
	  }
  }

  /**
   * Innermost header step. getHeaderFields declares no checked exception, so no outer rethrow
   * wrapper is needed, and runtime exceptions are reported and rethrown.
   */
  private static final Map getHeaderFieldsBody(HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  return connection.getHeaderFields();
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetHeaderFields, joinPoint);
		  throw e;
	  }
  }
  
  /**
   * Middle header step, following the same join point and reporting pattern as the other middle
   * steps, with tjpGetHeaderFields.
   */
  private static final Map getHeaderFieldsBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetHeaderFields, null, connection);
		  return getHeaderFieldsAdvice(connection, jp, URLConnectionAspect.aspectOf(), null, tjpGetHeaderFields, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetHeaderFields, joinPoint);
		  throw e;
	  }
  }

  /**
   * Innermost content-type step, which reports runtime exceptions under tjpGetContentType before
   * rethrowing them.
   */
  private static final String getContentTypeBody(HttpURLConnection connection, JoinPoint joinPoint)  {
	  try {
		  return connection.getContentType();
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetContentType, joinPoint);
		  throw e;
	  }
  }
  
  /**
   * Middle content-type step, which enters the connection-only content-type advice.
   */
  private static final String getContentTypeBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint)  {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetContentType, null, connection);
		  
		  return getContentTypeAdvice(connection, jp, URLConnectionAspect.aspectOf(), null, tjpGetContentType, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetContentType, joinPoint);
		  throw e;
	  }
  }

  /**
   * Innermost content-length step, which passes on the connection's value, -1 when the length is
   * unknown.
   */
  private static final int getContentLengthBody(HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  return connection.getContentLength();
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetContentLength, joinPoint);
		  throw e;
	  }
  }
  
  /**
   * Middle content-length step, which enters the connection-only content-length advice.
   */
  private static final int getContentLengthBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetContentLength, null, connection);
		  
		  return getContentLengthAdvice(connection, jp, URLConnectionAspect.aspectOf(), null, tjpGetContentLength, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetContentLength, joinPoint);
		  throw e;
	  }
  }

  /**
   * Innermost error-stream step. getErrorStream declares no checked exception, so runtime failures
   * are reported under tjpGetErrorStream and rethrown.
   */
  private static final InputStream getErrorStreamBody(HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  return connection.getErrorStream();
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetErrorStream, joinPoint);
		  throw e;
	  }
  }

  /**
   * Middle error-stream step. It builds its own join point but calls getErrorStreamBody directly
   * rather than another advice, so beacon handling for this stream happens only in the outer
   * advice.
   */
  private static final InputStream getErrorStreamBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint) {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetErrorStream, null, connection);
		  
		  return getErrorStreamBody(connection, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetErrorStream, joinPoint);
		  throw e;
	  }
  }

  /**
   * Innermost input-stream step. getInputStream declares IOException, for example for a failed
   * read, so the outer catch passes it on through rethrow.
   */
  private static final InputStream getInputStreamBody(HttpURLConnection connection, JoinPoint joinPoint)
  {
	  try {
		  try {
			  return connection.getInputStream();
		  } catch (Exception e) {
			  URLConnectionExceptionsAspect.aspectOf()
					  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
					  tjpGetInputStream, joinPoint);
			  throw e;
		  }
	  } catch (Throwable undeclared) {
		  throw rethrow(undeclared);
	  }
  }
  
  /**
   * Middle input-stream step. Like the error-stream one, it goes straight to the innermost body,
   * so beacon handling happens once, in the outer advice.
   */
  private static final InputStream getInputStreamBody(UrlConnectionClient client, HttpURLConnection connection, JoinPoint joinPoint)
  {
	  try {
		  JoinPoint jp = Factory.makeJP(tjpGetInputStream, null, connection);
		  
		  return getInputStreamBody(connection, jp);
	  } catch (Exception e) {
		  URLConnectionExceptionsAspect.aspectOf()
				  .ajc$afterThrowing$com_soasta_mpulse_android_aspects_URLConnectionExceptionsAspect$1$5a119d9d(e,
				  tjpGetInputStream, joinPoint);
		  throw e;
	  }
  }

	/**
	 * Stream advice that looks up the connection's beacon before the call. A null stream means no
	 * body will be read, so the beacon is processed immediately. Otherwise the beacon leaves the
	 * unfinished set and is handed to an MPInterceptInputStream wrapping the stream, and that
	 * wrapper is what callers read. With no beacon the raw stream is returned unchanged.
	 */
	private static final InputStream getErrorStreamAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Stream accessed: " + staticPart.getSignature().getName());
		
		// If this call throws, the lookup above has already happened but none of the beacon steps
		// below run.
		InputStream returnValue = getErrorStreamBody(connection, joinPoint);
		
		if(beacon != null){
			if (returnValue == null) { // process NOW
				MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
			} else { //remove!
				MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(targetURLConnection);
				returnValue = new MPInterceptInputStream(returnValue, beacon);
			}
		}

		return returnValue;
	}
	
	/**
	 * Outer error-stream advice used by readResponse for codes of 400 and above, with the same
	 * null check and wrapping as the overload above.
	 */
	private static final InputStream getErrorStreamAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Stream accessed: " + staticPart.getSignature().getName());
		
		InputStream returnValue = getErrorStreamBody(client, connection, joinPoint);
		
		if(beacon != null){
			if (returnValue == null) { // process NOW
				MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
			} else { //remove!
				MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(targetURLConnection);
				returnValue = new MPInterceptInputStream(returnValue, beacon);
			}
		}

		return returnValue;
	}

	/**
	 * Input-stream counterpart of getErrorStreamAdvice(connection, ...), with the same null check
	 * and wrapping.
	 */
	private static final InputStream getInputStreamAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Stream accessed: " + staticPart.getSignature().getName());
		
		InputStream returnValue = getInputStreamBody(connection, joinPoint);
		
		if(beacon != null){
			if (returnValue == null) { // process NOW
				MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
			} else { //remove!
				MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(targetURLConnection);
				returnValue = new MPInterceptInputStream(returnValue, beacon);
			}
		}

		return returnValue;
	}
	
	/**
	 * Outer input-stream advice used by readResponse for codes below 400, so a successful body is
	 * returned wrapped whenever a beacon exists for the connection.
	 */
	private static final InputStream getInputStreamAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Stream accessed: " + staticPart.getSignature().getName());
		
		InputStream returnValue = getInputStreamBody(client, connection, joinPoint);
		
		if(beacon != null){
			if (returnValue == null) { // process NOW
				MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
			} else { //remove!
				MPInterceptDelegate.sharedInstance().removeUnfinishedBeacon(targetURLConnection);
				returnValue = new MPInterceptInputStream(returnValue, beacon);
			}
		}

		return returnValue;
	}
	
	/**
	 * Getter advice that fetches the beacon for the connection, makes the real call, and processes
	 * the beacon only if one was found. An exception from the call skips processBeacon for that
	 * call.
	 */
	private static final int getContentLengthAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection int Getters: " + staticPart.getSignature().getName());
		
		int returnValue = getContentLengthBody(connection, joinPoint);

		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Outer content-length advice called from readResponse, whose body step reaches the
	 * connection-only advice above.
	 */
	private static final int getContentLengthAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection int Getters: " + staticPart.getSignature().getName());
		
		int returnValue = getContentLengthBody(client, connection, joinPoint);

		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Innermost response-code advice. getResponseCodeBody can still throw a checked IOException
	 * through rethrow even though no throws clause appears here.
	 */
	private static final int getResponseCodeAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);

		MPLog.debug("URLConnectionAspect", "URLConnection int Getters: " + staticPart.getSignature().getName());
		
		int returnValue = getResponseCodeBody(connection, joinPoint);

		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Outer response-code advice, called first in readResponse, so this is the first getter lookup
	 * of the beacon after the connection was opened and rekeyed.
	 */
	private static final int getResponseCodeAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();

		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
  
		MPLog.debug("URLConnectionAspect", "URLConnection int Getters: " + staticPart.getSignature().getName());
		
		int returnValue = getResponseCodeBody(client, connection, joinPoint);

		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}


		return returnValue;
	}
	
	/**
	 * Innermost content-type advice, following the same pattern as the int getters but logged as a
	 * String getter.
	 */
	private static final String getContentTypeAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		
		MPLog.debug("URLConnectionAspect", "URLConnection String Getters: " + staticPart.getSignature().getName());
		
		String returnValue = getContentTypeBody(connection, joinPoint);
		
		if(beacon != null){	
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Outer content-type advice called from readResponse, whose body step reaches the
	 * connection-only overload above.
	 */
	private static final String getContentTypeAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		
		MPLog.debug("URLConnectionAspect", "URLConnection String Getters: " + staticPart.getSignature().getName());
		
		String returnValue = getContentTypeBody(client, connection, joinPoint);
		
		if(beacon != null){	
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Innermost reason advice, returning whatever the connection gives, including null.
	 */
	private static final String getResponseMessageAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection String Getters: " + staticPart.getSignature().getName());
		
		String returnValue = getResponseMessageBody(connection, joinPoint);

		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Outer reason advice called from readResponse. The mapping of null to an empty string happens
	 * in readResponse, not here.
	 */
	private static final String getResponseMessageAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();
		
		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection String Getters: " + staticPart.getSignature().getName());
		
		String returnValue = getResponseMessageBody(client, connection, joinPoint);
		
		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Innermost header-map advice. The Map is returned as a raw type, and readResponse assigns it
	 * to Map<String, List<String>>.
	 */
	private static final Map getHeaderFieldsAdvice(HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();

		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Map requested: " + staticPart.getSignature().getName());
		
		Map returnValue = getHeaderFieldsBody(connection, joinPoint);
		
		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}
	
	/**
	 * Outer header-map advice called from readResponse, whose body step reaches the
	 * connection-only overload above.
	 */
	private static final Map getHeaderFieldsAdvice(UrlConnectionClient client, HttpURLConnection connection, final JoinPoint joinPoint, URLConnectionAspect aspect, final AroundClosure aroundClosure, final JoinPoint.StaticPart staticPart, final JoinPoint thisJoinPoint)
	{
		URLConnection targetURLConnection = (URLConnection) thisJoinPoint.getTarget();

		MPApiNetworkRequestBeacon beacon = MPInterceptDelegate.sharedInstance().obtainBeacon(targetURLConnection);
		
		MPLog.debug("URLConnectionAspect", "URLConnection Map requested: " + staticPart.getSignature().getName());
		
		Map returnValue = getHeaderFieldsBody(client, connection, joinPoint);
		
		if(beacon != null){
			MPInterceptDelegate.sharedInstance().processBeacon(beacon, targetURLConnection);
		}

		return returnValue;
	}

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the compiler sees only an unchecked
    // throw while the original object, checked or not, is thrown at runtime. The RuntimeException
    // return type lets callers write throw rethrow(x), so a catch block ends with a throw
    // statement.
    throw (T) thrown;
  }

	/**
	 * Creates a Factory for this class and one static part per intercepted call. Each part has the
	 * kind "method-call", a method signature made from the called name, declaring type, checked
	 * exception list and return type, and a trailing number passed through as given. The debug log
	 * lines in the advice methods read the method name from these signatures.
	 */
	private static void initJoinPoints() {
		{
			final Factory factory = new Factory(
					"UrlConnectionClient.java",
					UrlConnectionClient.class);
			// This is the one signature declared on java.net.URL rather than HttpURLConnection,
			// which matches the URL target that openConnectionAdvice casts.
			tjpOpenConnection = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"openConnection",
							"java.net.URL",
							"",
							"",
							"java.io.IOException",
							"java.net.URLConnection"),
					43);
			tjpGetResponseCode = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getResponseCode",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"int"),
					73);
			tjpGetResponseMessage = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getResponseMessage",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"java.lang.String"),
					74);
			// getHeaderFields, getContentType, getContentLength and getErrorStream get an empty
			// exception list, matching the Body methods that need no rethrow wrapper for them.
			tjpGetHeaderFields = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getHeaderFields",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.util.Map"),
					78);
			tjpGetContentType = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getContentType",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.lang.String"),
					85);
			tjpGetContentLength = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getContentLength",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"int"),
					86);
			tjpGetErrorStream = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getErrorStream",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.io.InputStream"),
					89);
			tjpGetInputStream = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getInputStream",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"java.io.InputStream"),
					91);
		}
		{
			final Factory factory = new Factory(
					"UrlConnectionClient.java",
					UrlConnectionClient.class);
			tjpOpenConnection = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"openConnection",
							"java.net.URL",
							"",
							"",
							"java.io.IOException",
							"java.net.URLConnection"),
					43);
			tjpGetResponseCode = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getResponseCode",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"int"),
					73);
			tjpGetResponseMessage = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getResponseMessage",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"java.lang.String"),
					74);
			tjpGetHeaderFields = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getHeaderFields",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.util.Map"),
					78);
			tjpGetContentType = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getContentType",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.lang.String"),
					85);
			tjpGetContentLength = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getContentLength",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"int"),
					86);
			tjpGetErrorStream = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getErrorStream",
							"java.net.HttpURLConnection",
							"",
							"",
							"",
							"java.io.InputStream"),
					89);
			tjpGetInputStream = factory.makeSJP(
					"method-call",
					factory.makeMethodSig(
							"1",
							"getInputStream",
							"java.net.HttpURLConnection",
							"",
							"",
							"java.io.IOException",
							"java.io.InputStream"),
					91);
		}
	}
}
