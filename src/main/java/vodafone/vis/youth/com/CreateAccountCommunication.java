/*
 * Submits a create-account request and maps the JSON reply onto a
 * CreateAccountServiceResponseModel. With WebServiceRequestModel.isUsingRealData set it posts the
 * request model through DigestUtility and interprets the HTTP status. Otherwise it reads a bundled
 * string resource. Both paths apply the same eCode rule: zero maps the reply through Gson and
 * anything else throws EngezlyException with the message ErrorCodeUtility gives for that code.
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
import vodafone.vis.youth.data.model.createaccount.CreateAccountServiceResponseModel;

public class CreateAccountCommunication {
    /**
     * Returns null when the service answers 200 with a null body. Throws EngezlyException for 401,
     * for any other non-200 status and for a non-zero eCode. A non-JSON body throws JSONException.
     */
    public CreateAccountServiceResponseModel createAccount(
            WebServiceRequestModel requestModel) throws IOException,
            EngezlyException, JSONException, URISyntaxException, TimeoutException {
        JSONObject jsonObject = null;
        CreateAccountServiceResponseModel createAccountServiceResponseModel = null;
        long startTime = new Date().getTime();
        Gson gsonParser = new Gson();
        // check if client select to get real data then connect to web service
        // else get fake data from string.xml file
        if (WebServiceRequestModel.isUsingRealData) {
            // Only the request model is passed, unlike the password-based calls, so any
            // credentials or body must already be set on it by the caller.
            HttpResponse httpResponse = DigestUtility
                    .connectToUrlUsingPostMethod(requestModel);
            System.out.println("StatusCode : "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseString = DigestUtility
                        .getResponseString(httpResponse);
                // The URL is logged only after a 200, so failing statuses leave no URL entry here.
                Log.i("Web service URL", requestModel.getApiUri());
                System.out.println("responseString : " + responseString);
                // A null body skips parsing, leaving the model null for the caller.
                if (responseString != null) {
                    jsonObject = new JSONObject(responseString);
                    // The code is checked on the raw JSON before Gson runs, so an error reply is
                    // never mapped onto the model.
                    if (jsonObject.getInt("eCode") != 0) {
                        throw new EngezlyException(ErrorCodeUtility
                                .getErrorMessage(jsonObject.getInt("eCode")));
                    } else {
                        createAccountServiceResponseModel = gsonParser
                                .fromJson(
                                        responseString,
                                        CreateAccountServiceResponseModel.class);
                    }
                }
            } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
            } else {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(WebServiceConstants.SERVER_ERROR));
            }
        } else {
            // Stub text from resources goes through the same eCode check, so editing the stub's
            // eCode switches between success and error paths offline.
            String fackDataXMLString = AppHelper.getAppContext().getResources()
                    .getString(R.string.create_stab);
            jsonObject = new JSONObject(fackDataXMLString);
            if (jsonObject.getInt("eCode") != 0) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            } else {
                createAccountServiceResponseModel = gsonParser.fromJson(
                        fackDataXMLString,
                        CreateAccountServiceResponseModel.class);
            }
        }

        // log time consumed in the web service call
        long timeConsumed = new Date().getTime() - startTime;
        // Reached only when nothing was thrown; the value is milliseconds from two Date readings
        // taken around the whole branch.
        LogUtility.logInfo("Time consumed in Login service",
                String.valueOf(timeConsumed));
        // return create account response model
        return createAccountServiceResponseModel;
    }
}
