/*
 * Looks up the subscriber number through the service and maps the JSON reply onto a MISDN model.
 * With WebServiceRequestModel.isUsingRealData set it issues a GET through DigestUtility. Otherwise
 * it parses a bundled string resource. Both paths throw EngezlyException for a non-zero eCode and
 * otherwise map the text with Gson.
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
import vodafone.vis.youth.data.model.misdn.MISDN;

public class GetMISDNNumberCommunication {

    /**
     * Returns null when a 200 reply has a null body. Throws EngezlyException for 401, for any
     * other non-200 status and for a non-zero eCode, and JSONException for text that is not a JSON
     * object with an eCode.
     */
    public MISDN getMISDN(
            WebServiceRequestModel requestModel) throws IOException,
            EngezlyException, JSONException, URISyntaxException, TimeoutException {
        JSONObject jsonObject = null;
        MISDN misdn = null;
        long startTime = new Date().getTime();
        Gson gsonParser = new Gson();
        // check if client select to get real data then connect to web service
        // else get fake data from string.xml file
        if (WebServiceRequestModel.isUsingRealData) {
            HttpResponse httpResponse = DigestUtility
                    .connectToUrlUsingGetMethod(requestModel);
            // The URL is logged before the status check, so it is recorded even for failing
            // responses.
            Log.i("Web service URL", requestModel.getApiUri());
            System.out.println("StatusCode : "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseString = DigestUtility
                        .getResponseString(httpResponse);
                // A null body leaves misdn null, and that null is returned.
                if (responseString != null) {
                    jsonObject = new JSONObject(responseString);
                    // A missing eCode makes getInt throw JSONException before any mapping is done.
                    if (jsonObject.getInt("eCode") != 0) {
                        throw new EngezlyException(ErrorCodeUtility
                                .getErrorMessage(jsonObject.getInt("eCode")));
                    } else {
                        misdn = gsonParser.fromJson(responseString,
                                MISDN.class);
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
            // The stub comes from string resources and passes the same eCode gate as a live reply.
            String fackDataXMLString = AppHelper.getAppContext().getResources()
                    .getString(R.string.misdn);
            jsonObject = new JSONObject(fackDataXMLString);
            if (jsonObject.getInt("eCode") != 0) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            } else {
                misdn = gsonParser.fromJson(
                        fackDataXMLString,
                        MISDN.class);
            }
        }

        // log time consumed in the web service call
        long timeConsumed = new Date().getTime() - startTime;
        // The log tag includes the request's API URI on both paths, even though the stub path
        // makes no request; exceptions skip this line.
        LogUtility.logInfo("Verification service time consumed: "
                + requestModel.getApiUri() + " \n", String.valueOf(timeConsumed));
        // return MISDN response model
        return misdn;
    }
}
