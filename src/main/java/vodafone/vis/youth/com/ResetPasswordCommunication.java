/*
 * Sends a password-reset request by POST without credentials and maps the JSON reply into a
 * ServiceResponseModel. The static flag WebServiceRequestModel.isUsingRealData decides between the
 * network call and the string resource verification_stab. Both paths apply the same eCode test
 * before Gson builds the model. Failures are raised as EngezlyException with messages from
 * ErrorCodeUtility, and the elapsed time is logged only when the call completes without throwing.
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

public class ResetPasswordCommunication {

    /**
     * Takes no username or password, because connectToUrlUsingPostMethod receives only the request
     * model. A null response string leaves the result null rather than throwing.
     */
    public ServiceResponseModel resetPassword(WebServiceRequestModel webServicRequestModel) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {

        ServiceResponseModel serviceResponseModel = null;
        long currentTime = new Date().getTime();
        Gson gson = new Gson();
        if (WebServiceRequestModel.isUsingRealData) {
            // Connect to server using post method
            HttpResponse response = DigestUtility.connectToUrlUsingPostMethod(webServicRequestModel);

            // The status is printed before it is checked, so it appears even when the call then
            // throws.
            System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Status 200 goes on to parsing. A 401 maps to the invalid-password message, and
                // any other code, for example 503, maps to the server-error message.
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

                // eCode 0 means success. Any other value, say 7, aborts with the message
                // ErrorCodeUtility returns for 7, and no model is built.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                serviceResponseModel = gson.fromJson(responseString, ServiceResponseModel.class);
            }
        } else {

            // Offline, the outcome depends only on verification_stab, whatever the request holds.
            // Its eCode decides between throwing and mapping it into the model.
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
        // Measured from currentTime, set before the request, so it covers the network call and
        // both parses.
        LogUtility.logInfo("Time consumed in Login service", String
                .valueOf(new Date().getTime() - currentTime));
        return serviceResponseModel;
    }

}
