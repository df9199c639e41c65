/*
 * Fetches the user's profile and returns it as a ProfileInfoModel built by Gson. When
 * WebServiceRequestModel.isUsingRealData is false, the data comes from the profile_stab string
 * resource instead of the server. In live mode the request goes through DigestUtility with the
 * caller's credentials, and the HTTP status is turned into an EngezlyException before any body is
 * read. Both paths reject a nonzero eCode, and the elapsed time is logged at the end.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;

import exceptions.EngezlyException;

import java.io.IOException;
import java.util.Date;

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
import vodafone.vis.youth.data.model.myprofile.ProfileInfoModel;

/**
 * Get Profile Communication class request the profile info data model 
 * from the data server
 *
 */
public class GetProfileCommunication
{
	/**
	 * get user profile
	 * @param webserviceRequest web service request model
	 * @return user profile object
	 * @throws IOException
	 * @throws EngezlyException
	 * @throws JSONException
	 */
    public ProfileInfoModel getProfile( WebServiceRequestModel webserviceRequest , String userName, String password) throws IOException, EngezlyException, JSONException
    {
    	// Stays null when the server answers 200 but the body string is null, so callers must
    	// handle a null profile.
    	ProfileInfoModel profileInfoModel = null;

    	long startTime = (new Date()).getTime();
        final Gson gson = new Gson();

    	if (WebServiceRequestModel.isUsingRealData) {
        
        HttpResponse response = DigestUtility.secureGetDiestAuth(webserviceRequest, userName, password);
        System.out.println("StatusCode : "+ response.getStatusLine().getStatusCode());
        // A 401 becomes the invalid-password message, and any other non-200 code, for example 404
        // or 500, becomes the generic server-error message.
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
        	if(response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED)
        		throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
        	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
            }
        else 
        {
            String responseString = DigestUtility.getResponseString(response);
            
            Log.i("Web service URL", webserviceRequest.getApiUri());
            System.out.println("Response : "+ responseString);
            
            if( responseString != null )
            {
                JSONObject json = new JSONObject(responseString);   
                // getInt throws JSONException when eCode is missing or not numeric. Any nonzero
                // value, say 3, throws with the message ErrorCodeUtility maps for 3.
                if( json.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
                }
                profileInfoModel = gson.fromJson( responseString, ProfileInfoModel.class );                
            }
        }
        
    	}
    	else
    	{
    		// The bundled resource goes through the same eCode check, so a stub with a nonzero
    		// eCode drives the error path offline.
    		String data  = AppHelper.getAppContext().getResources().getString(R.string.profile_stab);
    		JSONObject json = new JSONObject(data);
			if( json.getInt( "eCode" ) != 0)
            {
                throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
            }
			profileInfoModel = gson.fromJson( data, ProfileInfoModel.class );
    	}
        
        long endTime = new Date().getTime();
        // Wall-clock milliseconds from entry to here. It is logged only on success, since every
        // failure throws before this point.
        long elapsed = endTime - startTime;
        LogUtility.logInfo( "Time consumed in Login service", String.valueOf( elapsed ) );
        
        return profileInfoModel;
    }
}
