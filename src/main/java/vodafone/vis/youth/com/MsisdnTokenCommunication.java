/*
 * Requests an MSISDN token with a plain GET, with no credentials and no offline stub, and maps a
 * 200 reply to an MsisdnToken. Unlike most requests in this package, it does not check
 * WebServiceRequestModel.isUsingRealData and logs no timing. A 401 becomes the invalid-password
 * message, other non-200 codes become the server-error message, and a nonzero eCode becomes its
 * own mapped message.
 */
package vodafone.vis.youth.com;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;
import utilities.LogUtility;

import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;

/**
 * Msisdn token Communication class request the Msisdn Token Model 
 * from the data server
 *
 */

public class MsisdnTokenCommunication
{
	/**
	 * send mobile number to get a msisdn token
	 * @param webserviceRequest web service request model
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @return Msisdn Token Model object or null
	 */
	public MsisdnToken getToken(WebServiceRequestModel webserviceRequest) throws TimeoutException, IOException, URISyntaxException, EngezlyException, JSONException 
	{
		// Returned as null when a 200 response yields a null body string.
		MsisdnToken msisdnTokenModel = null;
    	
        HttpResponse response = DigestUtility.connectToUrlUsingGetMethod(webserviceRequest);
        System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
        
        // Only a 200 reaches the body; this branch returns from inside, and every other status
        // throws.
        if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK )
        {
            String responseString = DigestUtility.getResponseString(response);

            LogUtility.logInfo("Web service URL", webserviceRequest.getApiUri());
            
            if( responseString != null )
            {
                JSONObject jObj = new JSONObject(responseString);
                
                // A missing eCode raises JSONException. A nonzero eCode, such as 5, throws with
                // the message mapped for 5.
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                
                final Gson gson = new Gson();
                
                // Gson maps the raw body text through a TypeToken; for this non-generic type this
                // matches passing MsisdnToken.class.
                msisdnTokenModel = gson.fromJson( responseString, new TypeToken<MsisdnToken>()
                    {}.getType() );
            }
          return msisdnTokenModel;
        }
        else if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
        {
        	// Logs an empty message under the "Get Token" tag before the invalid-password
        	// exception is thrown.
        	LogUtility.logInfo("Get Token", "");
        	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
        }
        else
        {
        	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
        }
    }
}
