/*
 * Fetches FAQ content and maps the JSON reply onto a FaqUpdateModel. With
 * WebServiceRequestModel.isUsingRealData set it issues a GET through DigestUtility and branches on
 * the HTTP status. Otherwise it parses a bundled string resource. The eCode field decides the
 * outcome in both paths: zero is mapped by Gson and any other value throws EngezlyException with
 * the message ErrorCodeUtility gives for it.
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
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;

public class FaqUpdateCommunication {

    /**
     * Returns null for a 200 reply with a null body. Throws EngezlyException for 401
     * (invalid-password message), for any other non-200 status (server-error message) and for a
     * non-zero eCode.
     */
    public FaqUpdateModel getFaq(
            WebServiceRequestModel requestModel) throws IOException,
            EngezlyException, JSONException, URISyntaxException, TimeoutException {
        JSONObject jsonObject = null;
        FaqUpdateModel getFaqResponseModel = null;
        long startTime = new Date().getTime();
        Gson gsonParser = new Gson();
        // check if client select to get real data then connect to web service
        // else get fake data from string.xml file
        if (WebServiceRequestModel.isUsingRealData) {
            // A GET with only the request model, so the query must already be encoded in its API
            // URI.
            HttpResponse httpResponse = DigestUtility
                    .connectToUrlUsingGetMethod(requestModel);
            System.out.println("StatusCode : "
                    + httpResponse.getStatusLine().getStatusCode());
            if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String responseString = DigestUtility
                        .getResponseString(httpResponse);
                Log.i("Web service URL", requestModel.getApiUri());
                System.out.println("Response : " + responseString);
                // Parsing is skipped for a null body, leaving the result null.
                if (responseString != null) {
                    jsonObject = new JSONObject(responseString);
                    // A reply with eCode 0 is mapped; for example eCode 5 throws with
                    // ErrorCodeUtility's message for 5, and the model is never built.
                    if (jsonObject.getInt("eCode") != 0) {
                        throw new EngezlyException(ErrorCodeUtility
                                .getErrorMessage(jsonObject.getInt("eCode")));
                    } else {
                        getFaqResponseModel = gsonParser.fromJson(
                                responseString,
                                FaqUpdateModel.class);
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
            // Offline path: the resource is held to the same JSON and eCode rules as a live reply.
            String fackDataXMLString = AppHelper.getAppContext().getResources()
                    .getString(R.string.faq_stab);
            jsonObject = new JSONObject(fackDataXMLString);
            if (jsonObject.getInt("eCode") != 0) {
                throw new EngezlyException(ErrorCodeUtility
                        .getErrorMessage(jsonObject.getInt("eCode")));
            } else {
                getFaqResponseModel = gsonParser.fromJson(
                        fackDataXMLString,
                        FaqUpdateModel.class);
            }
        }

        // log time consumed in the web service call
        long timeConsumed = new Date().getTime() - startTime;
        // Elapsed milliseconds since the start reading; skipped whenever an exception leaves the
        // method early.
        LogUtility.logInfo("Time consumed in Login service",
                String.valueOf(timeConsumed));
        // return FAQ response model
        return getFaqResponseModel;
    }
}
