package vodafone.vis.youth.ui.createaccount;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.CreateAccountServiceResponseModel;

/**
 * Control class to handle create Account services for the user
 *
 */
public class CreateAccountControl {
    /**
     * A new facade is made on every call.
     */
    private ComFacade comFacade;

    /**
     * Communicate with Facade tier to Create account for the user
     *
     * @return CreateAccountServiceResponseModel indicate the result of create
     * account request
     * @throws java.io.IOException
     * @throws exceptions.EngezlyException
     * @throws org.json.JSONException
     * @throws java.util.concurrent.TimeoutException
     * @throws java.net.URISyntaxException
     */
    public CreateAccountServiceResponseModel createAccount(String mobileNumber, String nickName ,String password,
                                                           String email ,String verificationCode) throws IOException,
            EngezlyException, JSONException, TimeoutException, URISyntaxException {
        // Builds a POST to the registerUser endpoint with the form fields as request parameters.
        comFacade = new ComFacade();
        WebServiceRequestModel webServiceObject = new WebServiceRequestModel();
        webServiceObject.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/register/registerUser");
        webServiceObject.setRequestMethod("POST");
        HashMap<String, String> attributesMap = new HashMap<String, String>();
        // the leading digit of the mobile number is dropped
        attributesMap.put("msisdn", mobileNumber.substring(1, mobileNumber.length()));
        attributesMap.put("password", password);
        attributesMap.put("email", email);
        attributesMap.put("firstName",nickName);
        // The key is spelled "verficationCode"; it is the name the request sends, so renaming it
        // changes the request.
        attributesMap.put("verficationCode",verificationCode);
        webServiceObject.setRequestParameters(attributesMap);
        return comFacade.createAccount(webServiceObject);
    }
}
