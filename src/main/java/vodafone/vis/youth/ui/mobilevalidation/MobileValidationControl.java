/*
 * Builds the request that asks the web service to verify a mobile number and returns the parsed
 * reply. sendVerification targets the verifyUser path under the shared base URL with POST and a
 * single msisdn parameter, then hands it to ComFacade; every checked exception passes straight to
 * the caller, such as MobileValidationTask.
 */
package vodafone.vis.youth.ui.mobilevalidation;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;

/**
 * Control for the mobile validation screen
 */

public class MobileValidationControl {

     private ComFacade comFacade;

    public ServiceResponseModel sendVerification(String msisdn) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        // A new facade replaces the field on every call.
        comFacade = new ComFacade();

        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/verifyUser");
        webServiceRequestModel.setRequestMethod("POST");

        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);

        webServiceRequestModel.setRequestParameters(params);

        return comFacade.sendVerification(webServiceRequestModel);
    }


}
