/*
 * Posts an MSISDN and a verification code to the youth/register/verifyActivation endpoint through
 * ComFacade and returns its ServiceResponseModel. Network, JSON, URI and timeout exceptions pass
 * straight to the caller.
 */
package vodafone.vis.youth.ui.verificationcode;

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

public class VerificationCodeControl {

    private ComFacade comFacade;

    public ServiceResponseModel verify(String msisdn, String verificationString) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        // A new ComFacade is made on every call, so the field holds only the most recent one.
        comFacade = new ComFacade();
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/register/verifyActivation");
        webServiceRequestModel.setRequestMethod("POST");
        HashMap<String, String> params = new HashMap<>();
        params.put("msisdn", msisdn);
        // Parameter names are sent exactly as written here, so they must match what the server
        // expects.
        params.put("verficationCode", verificationString);

        webServiceRequestModel.setRequestParameters(params);
        return comFacade.verify(webServiceRequestModel);
    }

}
