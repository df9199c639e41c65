/*
 * Holds two requests that each return a ServiceResponseModel. invite performs digest
 * authentication step by step and retries once on 401; getTelecomeUsage relies on DigestUtility's
 * combined authenticated GET. Both switch on WebServiceRequestModel.isUsingRealData between the
 * server and a bundled string resource, turn a nonzero eCode into an EngezlyException, and log the
 * elapsed time. invite also resets static digest state held in DigestUtility (nonce count, realm,
 * nonce, qop) and replaces the request's header map, so those changes are visible to other users
 * of DigestUtility.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;
import utilities.LogUtility;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;

/**
 * Invite Communication class request the Service Response Model 
 * from the data server
 *
 */

public class InviteCommunication
{
	/**
	 * invite friend
	 * @param webserviceRequest web service request model
	 * @param userName
	 * @param password
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @return Service Response Model object or null
	 */
    public ServiceResponseModel invite( WebServiceRequestModel webserviceRequest , 
    									String userName, String password ) throws IOException, EngezlyException, JSONException, 
    																			  URISyntaxException, TimeoutException
    {
    	// Stays null if the final 200 response gives a null body string.
    	ServiceResponseModel serviceResponseModel = null;

    	long startTime = (new Date()).getTime();
        final Gson gson = new Gson();
       
        
        if (WebServiceRequestModel.isUsingRealData) {
            // Prepares digest authentication on the request from its ready header and the given
            // credentials. It must run before connectToUrlUsingGetMethod, which sends the request
            // and returns the response.
            DigestUtility.tryDigestAuthenticationWithReadyHeader(webserviceRequest,userName, password);
            HttpResponse response = DigestUtility.connectToUrlUsingGetMethod(webserviceRequest);

            // The request is retried exactly once. If the retry also gets 401, that response falls
            // through to the invalid-password error below.
            if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED){
                // retry once with the server's fresh digest challenge
                HashMap<String, String> headerMap = new HashMap<String ,String>();
                // Puts the server's new challenge into a fresh map that replaces the request's
                // whole header map, so any headers set on webserviceRequest earlier are gone for
                // the retry.
                headerMap.put("WWW-Authenticate", response.getFirstHeader("WWW-Authenticate").getValue());
                webserviceRequest.setHeadersMap(headerMap);
                // Resets the shared digest state before the retry: nonce count to 0, and realm,
                // nonce and qop to null. The retry is then prepared only from the new
                // WWW-Authenticate header and the credentials.
                DigestUtility.setNcParameter(0);
                DigestUtility.setRealm(null);
                DigestUtility.setNonce(null);
                DigestUtility.setQop(null);

                DigestUtility.tryDigestAuthenticationWithReadyHeader(webserviceRequest, userName, password);
                response = DigestUtility.connectToUrlUsingGetMethod(webserviceRequest);

            }
            System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
            Log.i("Web service URL", webserviceRequest.getApiUri());
            
            // Checks the retried response when a retry happened. A 401 maps to invalid password,
            // and every other non-200 code maps to server error.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK){
            	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
            		throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
            	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
            }
            else 
            {
                String responseString = DigestUtility.getResponseString(response);
                Log.i("Web service URL", webserviceRequest.getApiUri());
                System.out.println("responseString : " + responseString);
                
                if( responseString != null )
                {
                    JSONObject json = new JSONObject(responseString);   
                    // A nonzero eCode counts as failure even inside an HTTP 200 reply. A missing
                    // eCode raises JSONException.
                    if( json.getInt( "eCode" ) != 0)
                    {
                        throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
                    }
                    
                    serviceResponseModel = gson.fromJson( responseString, ServiceResponseModel.class );   
                }
            }
            
    	} else {
    		
    		// The offline path reads verification_stab, the same resource
    		// MobileValidationCommunication.sendVerification uses, and applies the same eCode
    		// check.
    		String data  = AppHelper.getAppContext().getResources().getString(R.string.verification_stab);
    		JSONObject json = new JSONObject(data);
			if( json.getInt( "eCode" ) != 0)
            {
                throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
            }
			serviceResponseModel = gson.fromJson( data, ServiceResponseModel.class );
			
    	}
    	    	
        long endTime = new Date().getTime();
        long elapsed = endTime - startTime;
        LogUtility.logInfo( "Time consumed in Login service", String.valueOf( elapsed ) );
        return serviceResponseModel;
    }
    
    
    /**
     * Fetches telecom usage through DigestUtility.secureGetDiestAuth, with no explicit 401 retry
     * as in invite. Unlike invite, it also rejects a null model after Gson mapping, in both the
     * live and offline paths.
     */
    public ServiceResponseModel getTelecomeUsage( WebServiceRequestModel webserviceRequest , String userName, String password) throws IOException, 
    																												 EngezlyException, JSONException
	{
		final Gson gson = new Gson();
		long startTime = (new Date()).getTime();

		ServiceResponseModel serviceResponseModel = null;
		
		if (WebServiceRequestModel.isUsingRealData) {
		
		HttpResponse response = DigestUtility.secureGetDiestAuth(webserviceRequest, userName, password);
		System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
        		throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
        	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
            }
        else 
        {
        	String responseString = DigestUtility.getResponseString(response);
        	Log.i("Web service URL", webserviceRequest.getApiUri());
            System.out.println("responseString : " + responseString);
            
            if(responseString != null)
            {
                JSONObject jObj = new JSONObject(responseString);
                
                if( jObj.getInt( "eCode" ) != 0) 
                {                
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                serviceResponseModel = gson.fromJson( responseString, ServiceResponseModel.class );
                // eCode was 0 to reach this line, so the thrown message is whatever
                // ErrorCodeUtility returns for 0.
                if(serviceResponseModel == null)
                {
                	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(jObj.getInt( "eCode" )));
                }
            }
        }
		}
		else
		{
            // Reads the offline data through the context's getString directly rather than through
            // getResources(), but the source is still a string resource.
            String localData = AppHelper.getAppContext().getString(R.string.telecom_usage_local_data);
            
            JSONObject jObj = new JSONObject(localData);
            
            if( jObj.getInt( "eCode" ) != 0)
            {
                throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
            }
           
                // Serializes the parsed JSONObject back to text and maps it through a TypeToken.
                // For this non-generic class, Gson gives the same result as passing
                // ServiceResponseModel.class.
                serviceResponseModel =  gson.fromJson( jObj.toString(), new TypeToken<ServiceResponseModel>()
                {}.getType() );
                if(serviceResponseModel == null)
                {
                	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(jObj.getInt( "eCode" )));
                }
            
			
		}

		long endTime = new Date().getTime();
        long elapsed = endTime - startTime;
        // Elapsed milliseconds, logged only when no exception was thrown.
        LogUtility.logInfo( "Time consumed in Login service", String.valueOf( elapsed ) );
        
        return serviceResponseModel;
	}
    
}
