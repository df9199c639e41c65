/*
 * Fetches the promotion list with a plain GET, with no credentials and no offline stub, and maps a
 * 200 reply to Promotions. A 401 becomes the invalid-password message, other non-200 codes become
 * the server-error message, and a nonzero eCode becomes its own mapped message.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;

import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.promotions.Promotions;

public class PromotionsCommunications {
	public Promotions getPromotionList(WebServiceRequestModel webserviceRequest) throws Exception
    {
        // Starts as an empty Promotions, so a 200 response with a null body string returns this
        // empty object rather than null.
        Promotions promotionlist = new Promotions();
        HttpResponse response = null;
        
        response = DigestUtility.connectToUrlUsingGetMethod(webserviceRequest);
  
        System.out.println( "StatusCode : " + response.getStatusLine().getStatusCode() );
        
        // Only a 200 reaches the body; this branch returns from inside, and every other status
        // throws.
        if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK )
        {
            String responseString = DigestUtility.getResponseString(response);
            
            Log.i("Web service URL", webserviceRequest.getApiUri());
            System.out.println("responseString : " + responseString);
            
            if( responseString != null )
            {
                JSONObject jObj = new JSONObject(responseString);
                
                // A missing eCode raises JSONException. Any nonzero value throws before the body
                // is mapped.
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                
                final Gson gson = new Gson();
                
                // Replaces the empty default with Gson's mapping of the whole body, using a
                // TypeToken that matches passing Promotions.class for this non-generic type.
                promotionlist = gson.fromJson( responseString, new TypeToken<Promotions>(){}.getType() );
            }
            
            return promotionlist;
        }
        else if( response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED )
        {
            throw new EngezlyException( ErrorCodeUtility.getErrorMessage( WebServiceConstants.INVALID_PASSWORD ) );
        }
        else
        {
            throw new EngezlyException( ErrorCodeUtility.getErrorMessage( WebServiceConstants.SERVER_ERROR ) );
        }
    }
}
