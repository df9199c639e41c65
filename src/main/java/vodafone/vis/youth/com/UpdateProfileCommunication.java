/*
 * Posts profile changes with digest authentication and maps the JSON reply into a
 * ServiceResponseModel. The static flag WebServiceRequestModel.isUsingRealData selects between the
 * network request and the string resource verification_stab. Both paths check eCode before Gson
 * runs, so a nonzero code always ends in an EngezlyException. The duration is logged only when the
 * method returns normally.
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
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;

public class UpdateProfileCommunication {

    /**
     * Credentials go to securePostDiestAuth together with the request model. The result is null if
     * a 200 reply produces a null response string.
     */
    public ServiceResponseModel updateProfile(WebServiceRequestModel webServicRequestModel, String username, String password) throws IOException, EngezlyException, JSONException {

        ServiceResponseModel serviceResponseModel = null;
        long currentTime = new Date().getTime();
        Gson gson = new Gson();
        if (WebServiceRequestModel.isUsingRealData) {
            // Connect to server using POST method
            HttpResponse response = DigestUtility.securePostDiestAuth(webServicRequestModel, username, password);
            // Printed before the status check, so it shows even when the call then throws.
            System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Only 200 passes. A 401 becomes the invalid-password message, and every other
                // code, for example 502, becomes the server-error message.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
                } else {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
                }
            }

            // Get the server response output if request status is successful
            String responseString = DigestUtility.getResponseString(response);
            Log.i("Web service URL", webServicRequestModel.getApiUri());
            System.out.println("responseString : " + responseString);
            // Parse JSON
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);

                // The JSONObject serves only to read eCode. A value of 0 lets Gson map the same
                // string, while any other value, say 4, throws with ErrorCodeUtility's text for 4.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                serviceResponseModel = gson.fromJson(responseString, ServiceResponseModel.class);
            }
        } else {
            // Offline, the reply is the verification_stab resource, so the result does not depend
            // on the profile data sent.
            String inputFile = AppHelper.getAppContext().getResources().getString(R.string.verification_stab);
            JSONObject jsonObject = new JSONObject(inputFile);

            if (jsonObject.getInt("eCode") != 0) {
                // Error occurred while getting server side data
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }

            serviceResponseModel = gson.fromJson(inputFile,
                    ServiceResponseModel.class);
        }
        // Measured from currentTime, taken before the request, covering the network call and both
        // parses.
        LogUtility.logInfo("Time consumed in Login service", String
                .valueOf(new Date().getTime() - currentTime));
        return serviceResponseModel;
    }

}
