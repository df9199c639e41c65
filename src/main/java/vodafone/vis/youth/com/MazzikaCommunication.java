/*
 * Retrieves the data for a MazzikaResponse. It uses a digest-authenticated GET with the caller's
 * credentials, or the mazzika_webservice_stub string resource when
 * WebServiceRequestModel.isUsingRealData is false. The status code is mapped before the body is
 * read: 401 gives the invalid-password message, and any other non-200 code gives the server-error
 * message. A nonzero eCode from either source raises an EngezlyException with ErrorCodeUtility's
 * message for that code, and the elapsed time is logged on success.
 */
package vodafone.vis.youth.com;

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
import vodafone.vis.youth.data.model.mazzika.MazzikaResponse;

/**
 * Mazzika Communication class request the Mazzika Info Model 
 * from the data server
 *
 */

public class MazzikaCommunication
{
	/**
	 * get mazzika information
	 * @param webserviceRequest web service request model
	 * @param userName
	 * @param password
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @return Mazzika Info Model object
	 */
    public MazzikaResponse getMazzikaInfo( WebServiceRequestModel webserviceRequest , String userName, String password)
		 					                throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException
    {
    	// Returned as null when the live response body string is null. Otherwise it holds the Gson
    	// mapping of the whole body.
    	MazzikaResponse mazzikaResponse = null;

    	long startTime = (new Date()).getTime();
        final Gson gson = new Gson();

    	if (WebServiceRequestModel.isUsingRealData) {
        
        HttpResponse response = DigestUtility.secureGetDiestAuth(webserviceRequest, userName, password);
        System.out.println("URL  : "+ webserviceRequest.getApiUri());
        System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
        
        // No body is read on failure, so a server error payload never reaches the eCode check.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ) {
        	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
				throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
			throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));

        }
        else 
        {
            String responseString = DigestUtility.getResponseString(response);
            System.out.println("responseString : " + responseString);
            
            if( responseString != null )
            {
                // The body is parsed twice: once into a JSONObject just to read eCode, then again
                // by Gson into the response model.
                JSONObject jObj = new JSONObject(responseString);
                
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                
                mazzikaResponse = gson.fromJson( responseString, MazzikaResponse.class );
                
            }
        }
        
    	}
    	else
    	{
    		// The offline stub must carry an eCode field of 0 to be accepted; otherwise the same
    		// error mapping as live mode applies.
    		String data  = AppHelper.getAppContext().getResources().getString(R.string.mazzika_webservice_stub);
    		JSONObject json = new JSONObject(data);
			if( json.getInt( "eCode" ) != 0)
            {
                throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
            }
			mazzikaResponse = gson.fromJson( data, MazzikaResponse.class );
    	}
    	
        long endTime = new Date().getTime();
        // Milliseconds between entry and here, measured only for calls that did not throw.
        long elapsed = endTime - startTime;
        LogUtility.logInfo( "Time consumed in Login service", String.valueOf( elapsed ) );

        return mazzikaResponse;
    }
}
