/*
 * Sends a profile update. It builds a POST request for the "youth/updateProfile" path under the
 * base URL, with a parameter map that holds the nickname and email, and returns the
 * ServiceResponseModel from ComFacade.updateProfile. Exceptions go straight to the caller.
 */
package vodafone.vis.youth.ui.myaccount.editprofile;

import exceptions.EngezlyException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;

/**
 * UpdateProfileControl controls update of the profile
 */
public class UpdateProfileControl {

    /**
     * Replaced by a new facade on every updateProfile call.
     */
    private ComFacade comFacade;
    /**
     * The argument order is credentials first, then nickname and email. Since all four are
     * strings, a swapped call still compiles but sends the wrong values.
     */
    public ServiceResponseModel updateProfile(String userName, String password, String nickName, String email) throws IOException, EngezlyException, JSONException {
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/updateProfile");
        requestModel.setRequestMethod("POST");
        HashMap<String,String> requestParameters = new HashMap<String,String>();
        // The nickname goes under the key "firstName", not under a nickname key.
        requestParameters.put("firstName", nickName);
        requestParameters.put("email", email);
        requestModel.setRequestParameters(requestParameters);
        return  comFacade.updateProfile(requestModel,userName, password);

    }

}
