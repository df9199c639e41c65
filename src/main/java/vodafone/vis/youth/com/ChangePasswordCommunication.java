/*
 * Sends a change-password request for one number and maps the JSON reply onto a
 * ServiceResponseModel. When WebServiceRequestModel.isUsingRealData is set, the request is posted
 * through DigestUtility with digest credentials built from the number and the old password.
 * Otherwise a bundled string resource is parsed in its place. In both paths a non-zero eCode
 * becomes an EngezlyException carrying the mapped message. The elapsed time is logged only when
 * nothing was thrown.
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

public class ChangePasswordCommunication {
    /**
     * Returns null, not an empty model, when the service answers 200 with a null body. Throws
     * EngezlyException for HTTP 401 (invalid-password message), for any other non-200 status
     * (server-error message) and for a non-zero eCode.
     */
    public ServiceResponseModel changePassword(
            WebServiceRequestModel requestModel, String msisdn,
            String oldPassword) throws IOException, EngezlyException,
            JSONException {
        JSONObject jsonObject = null;
        ServiceResponseModel changePasswordServiceResponseModel = null;
        long startTime = new Date().getTime();
        Gson gsonParser = new Gson();
        // check if client select to get real data then connect to web service
        // else get fake data from string.xml file
        if (WebServiceRequestModel.isUsingRealData) {
            // Adding the char '0' to a String concatenates, so a number "123" is sent as user
            // "0123". The old password is the digest secret, so a wrong one surfaces as the 401
            // branch below.
            HttpResponse httpResponse = DigestUtility
                    .securePostDiestAuth(requestModel, '0' + msisdn, oldPassword);
            System.out.println("StatusCode : "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseString = DigestUtility
                        .getResponseString(httpResponse);
                Log.i("Web service URL", requestModel.getApiUri());
                System.out.println("responseString : " + responseString);
                if (responseString != null) {
                    jsonObject = new JSONObject(responseString);
                    // The eCode is checked before Gson mapping, so a failure reply never reaches
                    // the model. A reply without an eCode key makes getInt throw JSONException.
                    if (jsonObject.getInt("eCode") != 0) {
                        throw new EngezlyException(ErrorCodeUtility
                                .getErrorMessage(jsonObject.getInt("eCode")));
                    } else {
                        changePasswordServiceResponseModel = gsonParser
                               .fromJson(
                                        responseString,
                                        ServiceResponseModel.class);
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
            // Stub path: the same eCode rule is applied to the resource text, so a stub holding a
            // non-zero eCode exercises the error path without any network call.
            String fackDataXMLString = AppHelper.getAppContext().getResources()
                    .getString(R.string.verification_stab);
            jsonObject = new JSONObject(fackDataXMLString);
            if (jsonObject.getInt("eCode") != 0) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            } else {
                changePasswordServiceResponseModel = gsonParser.fromJson(
                        fackDataXMLString, ServiceResponseModel.class);
            }
        }

        // log time consumed in the web service call
        long timeConsumed = new Date().getTime() - startTime;
        // The start time was taken before the branch, so this covers the stub parse as well as the
        // network call; any exception above skips this log.
        LogUtility.logInfo("Time consumed in Login service",
                String.valueOf(timeConsumed));
        // return change password response model
        return changePasswordServiceResponseModel;
    }
}
