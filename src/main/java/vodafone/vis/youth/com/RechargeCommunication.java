/*
 * Posts a recharge request to the server with digest authentication and turns the JSON reply into
 * a BalanceModel. The static flag WebServiceRequestModel.isUsingRealData chooses the path. When it
 * is true the request goes over the network. Otherwise the reply is read from the string resource
 * recharge_stab, so the same eCode check runs on canned data. Both paths reject a reply whose
 * eCode is not 0 before Gson maps it. The elapsed time is logged only when nothing was thrown.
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
import vodafone.vis.youth.data.model.recharge.BalanceModel;

public class RechargeCommunication {
    /**
     * Returns the parsed balance, or null when the server answers 200 but
     * DigestUtility.getResponseString yields null. Every failure surfaces as an EngezlyException
     * whose message comes from ErrorCodeUtility.
     */
    public BalanceModel setBalance(WebServiceRequestModel webServicRequestModel, String username, String password) throws IOException,
            EngezlyException, JSONException, URISyntaxException, TimeoutException {

        BalanceModel balanceModel = null;
        long currentTime = new Date().getTime();
        Gson gson = new Gson();
        if (WebServiceRequestModel.isUsingRealData) {
            HttpResponse response = DigestUtility.securePostDiestAuth(webServicRequestModel, username, password);

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Only status 200 continues. A 401 is reported as an invalid password, and any
                // other status, such as 404 or 500, becomes the generic server error.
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

                // The reply is parsed twice: first as a JSONObject only to read eCode, then by
                // Gson into the model. getInt throws JSONException when eCode is absent. A value
                // such as 3 is handed to ErrorCodeUtility for its message.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                balanceModel = gson.fromJson(responseString, BalanceModel.class);
            }
        } else {

            String inputFile = AppHelper.getAppContext().getResources().getString(R.string.recharge_stab);
            JSONObject jsonObject = new JSONObject(inputFile);

            if (jsonObject.getInt("eCode") != 0) {
                // Error occurred while getting server side data
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }

            balanceModel = gson.fromJson(inputFile,
                    BalanceModel.class);
        }
        // currentTime was taken before the request, so this logs the full round trip plus parsing,
        // in milliseconds.
        LogUtility.logInfo("Time consumed in Login service", String
                .valueOf(new Date().getTime() - currentTime));
        return balanceModel;
    }

}
