/*
 * Reads youth plans and requests plan migration, each with its own authentication. getYouthPlans
 * takes credentials from the user stored in DataStore and falls back to a plain GET when there is
 * no usable MISDN. migratePlans posts with the MSISDN and password the caller passes in. Both read
 * eCode from the JSON body before Gson maps it. Neither method checks
 * WebServiceRequestModel.isUsingRealData, so both always contact the server.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.data.model.plans.YouthPlans;

/**
 * Plans Communication class request the youth plans and the plan migration 
 * from the data server
 *
 */
public class PlansCommunication
{
	/**
	 * get youth plans info
	 * @param webserviceRequest web service request model
	 * @return youth plans information
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @throws EngezlyException
	 */
	public YouthPlans getYouthPlans(WebServiceRequestModel webserviceRequest) throws Exception
    {
        // Starts as an empty YouthPlans, so a 200 response with a null body string returns this
        // empty object rather than null.
        YouthPlans youthPlans = new YouthPlans();
        HttpResponse response = null;
        AccountInfoModel userModel = null;
        
        // Reads the stored user through the DataStore singleton bound to the application context.
        // A null result means the plain GET path is taken.
        userModel = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData();
        
        UserModel model = null;
        
        if(userModel != null)
        {
        	// Fetches the stored user a second time rather than reusing userModel, then takes its
        	// user model.
        	model = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData().getUserModel();
        }
        
        // authenticate with the stored user if there is one, otherwise request anonymously
        if(userModel != null && model != null && !model.getMISDN().equals(""))
        {
        	 // The stored MISDN serves as the digest user name and its stored password as the
        	 // digest password; an empty MISDN takes the plain GET below instead.
        	 response = DigestUtility.secureGetDiestAuth(webserviceRequest, model.getMISDN(), model.getPassword() );
        }
        else
        {
           response = DigestUtility.connectToUrlUsingGetMethod(webserviceRequest);
        }
        System.out.println( "StatusCode : " + response.getStatusLine().getStatusCode() );
        
        // The same status mapping applies whichever way the request was sent: 200 reads the body,
        // 401 reports invalid password, anything else reports server error.
        if( response.getStatusLine().getStatusCode() == HttpStatus.SC_OK )
        {
            String responseString = DigestUtility.getResponseString(response);
            
            Log.i("Web service URL", webserviceRequest.getApiUri());
            System.out.println("responseString : " + responseString);
            
            if( responseString != null )
            {
                JSONObject jObj = new JSONObject(responseString);
                
                // A nonzero eCode aborts before mapping; a missing eCode raises JSONException.
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                
                final Gson gson = new Gson();
                
                // Replaces the empty default with Gson's mapping of the whole body.
                youthPlans = gson.fromJson( responseString, new TypeToken<YouthPlans>()
                {}.getType() );
            }
            
            return youthPlans;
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
	
	/**
	 * migrate the plan
	 * @param webserviceRequest web service request model
	 * @param msisdn
	 * @param password
	 * @return plan migration status information
	 * @throws IOException
	 * @throws EngezlyException
	 * @throws JSONException
	 */
	public PlansMigrationStatus migratePlans(WebServiceRequestModel webserviceRequest, String msisdn, String password) throws IOException, EngezlyException, JSONException
	{
		// Returned as null when a 200 response yields a null body string.
		PlansMigrationStatus response = null;
		long startTime = (new Date()).getTime();
		String responseString = null;

		// Digest-authenticated POST using the MSISDN and password given by the caller, not the
		// stored user.
		HttpResponse migrationStatus = DigestUtility.securePostDiestAuth(webserviceRequest, msisdn, password);
		System.out.println("migrationStatus StatusCode : "+ migrationStatus.getStatusLine().getStatusCode());
		// Unlike getYouthPlans, this method does not single out 401: every non-200 code, 401
		// included, reports the server-error message.
		if (migrationStatus.getStatusLine().getStatusCode() != HttpStatus.SC_OK ) {
			throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
			
		}
		else 
		{
			responseString = DigestUtility.getResponseString(migrationStatus);
			Log.i("Web service URL", webserviceRequest.getApiUri());
			System.out.println("migration responseString : " + responseString);
			
			if( responseString != null )
			{
				JSONObject jObj = new JSONObject(responseString);
				
				// Even with HTTP 200, a nonzero eCode means the migration failed and is thrown
				// with its mapped message.
				if( jObj.getInt( "eCode" ) != 0)
				{
					throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
				}
				
				final Gson gson = new Gson();
				
				response = gson.fromJson( responseString, new TypeToken<PlansMigrationStatus>()
			              {}.getType() );
			}
		}
		
		long endTime = new Date().getTime();
		// Milliseconds spent on the migration call, logged only when it succeeded.
		long elapsed = endTime - startTime;
		LogUtility.logInfo( "Time consumed in Migrate plan service", String.valueOf( elapsed ) );
		
		return response;
	}
}
