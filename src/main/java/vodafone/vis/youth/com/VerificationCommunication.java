/*
 * Sends a verification request by POST without credentials and maps the JSON reply into a
 * ServiceResponseModel. The static flag WebServiceRequestModel.isUsingRealData chooses between the
 * network request and the string resource verification_stab. Both paths reject a nonzero eCode
 * with an EngezlyException before Gson builds the model. The elapsed time is logged together with
 * the API URI when the method returns.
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

public class VerificationCommunication {
    /**
     * Only the request model goes to connectToUrlUsingPostMethod, so no username or password is
     * involved. A 200 reply with a null response string returns null.
     */
    public ServiceResponseModel verify(WebServiceRequestModel webServicRequestModel) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {

        ServiceResponseModel serviceResponseModel = null;
        long currentTime = new Date().getTime();
        Gson gson = new Gson();
        if (WebServiceRequestModel.isUsingRealData) {
            // Connect to server using POST method
            HttpResponse response = DigestUtility.connectToUrlUsingPostMethod(webServicRequestModel);
            // Logged straight after the call, before the status test, so the URL is recorded even
            // for requests that then fail.
            Log.i("Web service URL", webServicRequestModel.getApiUri());

            System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Anything but 200 throws. A 401 gives the invalid-password message, and any other
                // code, for instance 408, gives the server-error message.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
                } else {
                    throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
                }
            }

            // Get the server response output if request status is successful
            String responseString = DigestUtility.getResponseString(response);

            // Parse JSON
            if (responseString != null) {
                JSONObject jsonObject = new JSONObject(responseString);

                // eCode 0 lets Gson map the reply. Any other value, such as 6, throws with
                // ErrorCodeUtility's message for 6, and a missing eCode throws JSONException.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                serviceResponseModel = gson.fromJson(responseString, ServiceResponseModel.class);
            }
        } else {
            // Offline, verification_stab alone decides whether this throws or returns a model.
            String inputFile = AppHelper.getAppContext().getResources().getString(R.string.verification_stab);
            JSONObject jsonObject = new JSONObject(inputFile);

            if (jsonObject.getInt("eCode") != 0) {
                // Error occurred while getting server side data
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }

            serviceResponseModel = gson.fromJson(inputFile, ServiceResponseModel.class);
        }
        // Computed from currentTime, set before the request, and logged under a label that
        // includes the API URI so each verification call can be told apart.
        long totalTime = new Date().getTime() - currentTime;
        LogUtility.logInfo("Verification service time consumed: " + webServicRequestModel.getApiUri() + " \n", String
                .valueOf(totalTime));
        return serviceResponseModel;
    }

}
