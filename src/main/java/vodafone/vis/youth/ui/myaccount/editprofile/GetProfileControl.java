/*
 * Fetches the user's profile. It builds a GET request for the "youth/userProfile/getProfile" path
 * under the base URL and returns whatever ComFacade.getProfile produces for the given credentials.
 * I/O, JSON and facade exceptions go straight to the caller.
 */
package vodafone.vis.youth.ui.myaccount.editprofile;

import exceptions.EngezlyException;

import java.io.IOException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.myprofile.ProfileInfoModel;

/**
 * GetProfileControl controls  network communications for profile
 */
public class GetProfileControl {

    /**
     * Replaced by a new facade on every getProfile call.
     */
    private ComFacade comFacade;
    public ProfileInfoModel getProfile(String userName, String password) throws IOException, EngezlyException, JSONException {
        comFacade = new ComFacade();

        // No request parameters are set; the credentials go to the facade as separate arguments.
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/userProfile/getProfile");
        requestModel.setRequestMethod("GET");

        return  comFacade.getProfile(requestModel,userName, password);

    }

}
