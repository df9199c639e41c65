/*
 * Asks the server to send a temporary password through an unauthenticated GET and maps the JSON
 * reply into a ServiceResponseModel. The static flag WebServiceRequestModel.isUsingRealData
 * switches between that request and the string resource verification_stab. On either path a
 * nonzero eCode becomes an EngezlyException before Gson reads the text. The time spent is logged
 * under its own label when the method returns normally.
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

public class SendTempPasswordCommunication {

    /**
     * Uses connectToUrlUsingGetMethod with only the request model, so no credentials are involved.
     * Returns null if the 200 response yields a null string.
     */
    public ServiceResponseModel SendTempPassword(WebServiceRequestModel webServicRequestModel) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {

        ServiceResponseModel serviceResponseModel = null;
        long currentTime = new Date().getTime();
        Gson gson = new Gson();
        if (WebServiceRequestModel.isUsingRealData) {

            // Connect to server using GET method
            HttpResponse response = DigestUtility.connectToUrlUsingGetMethod(webServicRequestModel);

            // Printed ahead of the status test, so a failing code is still visible in the output.
            System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Anything other than 200 throws. A 401 gives the invalid-password message, and
                // any other code, such as 400, gives the server-error message.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
                } else {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
                }
            }

            // Get the server response output if request status is successful
            String responseString = DigestUtility.getResponseString(response);
            // Logged only after a 200, since any other status has already thrown.
            Log.i("Web service URL", webServicRequestModel.getApiUri());

            System.out.println("responseString : " + responseString);
            // Parse JSON
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);

                // The body must be a JSON object with an integer eCode, otherwise the JSONObject
                // constructor or getInt throws JSONException. A nonzero eCode is turned into its
                // ErrorCodeUtility message.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                serviceResponseModel = gson.fromJson(responseString, ServiceResponseModel.class);
            }
        } else {

            // The offline branch reads the same verification_stab resource used by the reset,
            // profile, threshold and verification calls in this package.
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
        // Skipped whenever an exception is thrown above, so only successful calls are timed.
        LogUtility.logInfo("Time consumed in Send Temp Password service", String
                .valueOf(new Date().getTime() - currentTime));
        return serviceResponseModel;

    }

}
