/*
 * Builds a POST request to the youth/changePassword path under the web service base URL, with the
 * old and new passwords as parameters, and returns ComFacade's response model.
 */
package vodafone.vis.youth.ui.changepassword;

import exceptions.EngezlyException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;

public class ChangePasswordControl {
    private ComFacade comFacade;

    /**
     * The MSISDN and the stored password go to ComFacade separately rather than in the request
     * parameters.
     */
    public ServiceResponseModel changePassword(String msisdn, String password, String oldPassword, String newPassword) throws IOException, EngezlyException, JSONException {
        // A new ComFacade is created on every call and stored in the field.
        comFacade = new ComFacade();

        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/changePassword");
        webServiceRequestModel.setRequestMethod("POST");

        HashMap<String,String> reqParameter = new HashMap<>();
        // The old password is sent under the key userPassword and the new one under newPassword.
        reqParameter.put("userPassword", oldPassword);
        reqParameter.put("newPassword", newPassword);

        webServiceRequestModel.setRequestParameters(reqParameter);


        // IOException, JSONException and EngezlyException from ComFacade are not caught here and
        // pass to the caller.
        return comFacade.changePassword(webServiceRequestModel, msisdn, password);

    }

}
