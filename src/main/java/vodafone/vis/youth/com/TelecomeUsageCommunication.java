/*
 * Fetches telecom usage data and the current balance through digest-authenticated GET requests and
 * maps the JSON replies. getTelecomeUsage honours the static isUsingRealData switch and can read
 * the string resource telecom_usage_local_data instead of calling the server. getINTelecomeUsage
 * always calls the server and returns an INTelecomUsageModel. getMyBalanceModel deals with a 401
 * itself: it stores the server's WWW-Authenticate challenge in the request, resets DigestUtility's
 * shared digest parameters and sends the request once more. All three reject a reply whose eCode
 * is not 0.
 */
package vodafone.vis.youth.com;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.MalformedChallengeException;
import org.json.JSONException;
import org.json.JSONObject;

import utilities.DigestUtility;
import utilities.ErrorCodeUtility;
import utilities.LogUtility;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.telecomeusage.INTelecomUsageModel;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;

public class TelecomeUsageCommunication {



    /**
     * Returns the usage model, or null when a 200 reply yields a null response string. Unlike the
     * other services in this package, it also throws when Gson produces no model.
     */
    public TelecomUsageModel getTelecomeUsage(WebServiceRequestModel webServicRequestModel, String username, String password) throws IOException, EngezlyException, JSONException {

        TelecomUsageModel telecomUsageModel = null;
        long currentTime = new Date().getTime();
        if (WebServiceRequestModel.isUsingRealData) {
            // Connect and read from server
            HttpResponse response = DigestUtility.secureGetDiestAuth(webServicRequestModel, username, password);

            // Printed before the status test, so it shows even for calls that throw.
            System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

            // Throw exception if error occur
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // Response error occurred
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                    // A 401 here is reported straight away as an invalid password. No challenge
                    // retry is attempted, unlike getMyBalanceModel.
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
                Gson gson = new Gson();
                JSONObject jsonObject = new JSONObject(responseString);

                // A nonzero eCode, for instance 2, throws with ErrorCodeUtility's message for 2
                // before any mapping. A missing eCode throws JSONException.
                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }

                telecomUsageModel = gson.fromJson(responseString, TelecomUsageModel.class);

                // Reached only when Gson returns null. Because eCode already passed the check
                // above, the message is the one ErrorCodeUtility gives for 0.
                if (telecomUsageModel == null) {
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }
            }
        } else {

            Gson gson = new Gson();

            // Offline data comes from the resource telecom_usage_local_data through the
            // application context. The request model and credentials are not used.
            String inputFile = AppHelper.getAppContext().getString(R.string.telecom_usage_local_data);
            JSONObject jsonObject = new JSONObject(inputFile);
            if (jsonObject.getInt("eCode") != 0) {
                // Error occurred while getting server side data
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }
            TelecomUsageModel.getInstance();
            // jsonObject is turned back into text and mapped with a TypeToken for
            // TelecomUsageModel. For this non-generic class that gives the same result as passing
            // the class directly.
            telecomUsageModel = gson.fromJson(jsonObject.toString(),
                    new TypeToken<TelecomUsageModel>() {}.getType());

            if (telecomUsageModel == null) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }

        }
        // Elapsed milliseconds since currentTime, logged only when neither branch threw.
        LogUtility.logInfo("Time consumed in Login service", String
                .valueOf(new Date().getTime() - currentTime));
        return telecomUsageModel;
    }

    /**
     * Ignores isUsingRealData and always performs the authenticated GET. The status and eCode
     * rules match getTelecomeUsage, and a null response string yields null.
     */
    public INTelecomUsageModel getINTelecomeUsage(WebServiceRequestModel webServicRequestModel, String username, String password) throws IOException, EngezlyException, JSONException {

        INTelecomUsageModel telecomUsageModel = null;
        long currentTime = new Date().getTime();

        // Connect and read from server
        HttpResponse response = DigestUtility.secureGetDiestAuth(webServicRequestModel, username, password);

        System.out.println("StatusCode : " + response.getStatusLine().getStatusCode());

        // Throw exception if error occur
        if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
            // Response error occurred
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
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(responseString);

            if (jsonObject.getInt("eCode") != 0) {
                // Error occurred while getting server side data
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }

            // Mapped into INTelecomUsageModel rather than TelecomUsageModel. A null result throws,
            // carrying the message ErrorCodeUtility gives for eCode 0.
            telecomUsageModel = gson.fromJson(responseString, INTelecomUsageModel.class);

            if (telecomUsageModel == null) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            }
        }
        LogUtility.logInfo("Time consumed in Login service", String
                .valueOf(new Date().getTime() - currentTime));
        return telecomUsageModel;
    }

    /**
     * Returns only the balance field of the reply, as a string. The first 401 is treated as a
     * digest challenge, not as a wrong password.
     */
    public String getMyBalanceModel(WebServiceRequestModel webServicRequestModel, String username, String password)
            throws JSONException, IllegalStateException, IOException, MalformedChallengeException, AuthenticationException, URISyntaxException, EngezlyException, TimeoutException {

        String balance = null;
        // start handle Digest Authentication steps
        HttpResponse response = DigestUtility.secureGetDiestAuth(webServicRequestModel, username, password);
        // On a 401 challenge, the request model gets a header map holding only the
        // WWW-Authenticate value. That value is what tryDigestAuthenticationWithReadyHeader works
        // from.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
            HashMap<String, String> headMap = new HashMap<String, String>();
            headMap.put("WWW-Authenticate", response.getFirstHeader("WWW-Authenticate").getValue());

            webServicRequestModel.setHeadersMap(headMap);
            // Reset the parameters of Digest authentication header
            DigestUtility.setNcParameter(0);
            // The nonce count goes back to 0 and realm, nonce and qop to null before the header is
            // prepared. Values DigestUtility kept from an earlier exchange therefore do not mix
            // with this challenge.
            DigestUtility.setRealm(null);
            DigestUtility.setNonce(null);
            DigestUtility.setQop(null);
            // Must run after the resets and after setHeadersMap, since it reads the stored
            // challenge. The retry that follows is a single GET, and a second 401 ends in the
            // invalid-password branch below.
            DigestUtility.tryDigestAuthenticationWithReadyHeader(webServicRequestModel, username, password);
            // Repeat the request with the digest header
            response = DigestUtility.connectToUrlUsingGetMethod(webServicRequestModel);
        }
        // end handle Digest Authentication steps
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            // Parse JSON
            String responseString = DigestUtility.getResponseString(response);

            if (responseString != null) {

                JSONObject jsonObject = new JSONObject(responseString);

                if (jsonObject.getInt("eCode") != 0) {
                    // Error occurred while getting server side data
                    throw new EngezlyException(ErrorCodeUtility
                            .getErrorMessage(jsonObject.getInt("eCode")));
                }
                // getString returns the field in text form even if the JSON holds a number, and
                // throws JSONException when balance is absent.
                balance = jsonObject.getString("balance");

            }
        } else {

            // Response error occurred
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {
                throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.INVALID_PASSWORD));
            } else {
                throw new EngezlyException(ErrorCodeUtility.getErrorMessage(WebServiceConstants.SERVER_ERROR));
            }
        }
        // Null only when a 200 reply gave a null response string.
        return balance;
    }

}
