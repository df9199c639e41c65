/*
 * Signs a user in and returns an AccountInfoModel. In live mode it sends a digest-authenticated
 * GET with the given user name and password and maps the JSON reply; otherwise it maps the
 * login_stab string resource. An HTTP 401 or other non-200 status, a nonzero eCode, and in live
 * mode a missing customer type all end in an EngezlyException. On live success the password is
 * copied into the returned user model, which the offline path does not do.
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
import vodafone.vis.youth.data.model.login.AccountInfoModel;

/**
 * Login Communication class request the Account Info Model 
 * from the data server
 *
 */

public class LoginCommunication
{
	/**
	 * login
	 * @param webserviceRequest web service request model
	 * @param userName
	 * @param password
	 * @throws TimeoutException
	 * @throws URISyntaxException
	 * @throws IOException
	 * @throws JSONException
	 * @return Account Info Model object or null
	 */
    public AccountInfoModel login( WebServiceRequestModel webserviceRequest , String userName, String password) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException
    {
    	// Returned as null only when a 200 response yields a null body string.
    	AccountInfoModel accountInfoModel = null;

    	long startTime = (new Date()).getTime();
        final Gson gson = new Gson();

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
            
            if( responseString != null )
            {
                JSONObject jObj = new JSONObject(responseString);
                
                // Any nonzero eCode stops the login before Gson maps the body. A missing eCode
                // raises JSONException instead.
                if( jObj.getInt( "eCode" ) != 0)
                {
                    throw new EngezlyException( ErrorCodeUtility.getErrorMessage( jObj.getInt( "eCode" ) ) );
                }
                accountInfoModel = gson.fromJson( responseString, AccountInfoModel.class );
                // Copies the password used for this request onto the returned user model.
                // PlansCommunication.getYouthPlans later reads getPassword from a stored user
                // model to authenticate.
                accountInfoModel.getUserModel().setPassword(password);
                // A reply whose eCode is 0 but which has no customer type is still treated as a
                // failed login. Since eCode is 0 here, the message is the one mapped for 0.
                if(accountInfoModel.getUserModel().getCustomerType() == null)
                {
                	throw new EngezlyException(ErrorCodeUtility.getErrorMessage(jObj.getInt( "eCode" )));
                }
            }
        }
        
    	}
    	else
    	{
    		// The offline path skips the password copy and the customer-type check, so the user
    		// data comes entirely from login_stab.
    		String data  = AppHelper.getAppContext().getResources().getString(R.string.login_stab);
    		JSONObject json = new JSONObject(data);
			
			if( json.getInt( "eCode" ) != 0)
            {
                throw new EngezlyException( ErrorCodeUtility.getErrorMessage( json.getInt( "eCode" ) ) );
            }
            accountInfoModel = gson.fromJson( data, AccountInfoModel.class );
    	}
    	
        long endTime = new Date().getTime();
        long elapsed = endTime - startTime;
        // Logs the milliseconds spent, on success only.
        LogUtility.logInfo( "Time consumed in Login service", String.valueOf( elapsed ) );
        
        return accountInfoModel;
    }
    
}
