/*
 * Sends a mobile-number check and returns the reply as a ServiceResponseModel. In live mode the
 * request is a POST through DigestUtility.connectToUrlUsingPostMethod with no user credentials.
 * When isUsingRealData is false it reads the verification_stab resource instead. Status codes and
 * a nonzero eCode become EngezlyExceptions, and the elapsed time is logged together with the
 * request URI.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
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
 * Mobile Validation Communication class request the Service Response Model 
 * from the data server
 *
 */

public class MobileValidationCommunication
{
	/**
	 * send mobile number to verify if it is a valid youth number
	 * @param webserviceRequest web service request model
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @return Service Response Model object or null
	 */
    public ServiceResponseModel sendVerification( WebServiceRequestModel webserviceRequest ) throws IOException, EngezlyException, JSONException,  							URISyntaxException, TimeoutException
    {
    	// Stays null if a 200 response yields a null body string.
    	ServiceResponseModel serviceResponseModel = null;

    	long startTime = (new Date()).getTime();
        final Gson gson = new Gson();
    	
    	if (WebServiceRequestModel.isUsingRealData) {
        // No credentials are passed here, yet a 401 response is still mapped to the
        // invalid-password message below.
        HttpResponse response = DigestUtility.connectToUrlUsingPostMethod(webserviceRequest);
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
            System.out.println("responseString : "+ responseString);
            
            if( responseString != null )
            {
                JSONObject jObj = new JSONObject(responseString);
                
                // A 200 reply with a nonzero eCode is still a failure, for example a number the
                // server rejects. A missing eCode raises JSONException.
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }

    			serviceResponseModel = gson.fromJson( responseString, ServiceResponseModel.class );    			
            }
        }
		} else {
			
			// Offline mode returns whatever verification_stab holds once its eCode check passes.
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
        // The log label includes the request URI, so each logged duration can be matched to the
        // endpoint that was called.
        LogUtility.logInfo( "Verify Msisdn to create account " + webserviceRequest.getApiUri() + "\n ", String.valueOf( elapsed ) );
        return serviceResponseModel;
    }
}
