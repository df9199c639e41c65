/*
 * Logs a user in, either against the auth web service or, when
 * WebServiceRequestModel.isUsingRealData is false, by building an AccountInfoModel locally. The
 * real path builds a GET request to the youth/auth endpoint and passes it with the credentials to
 * ComFacade.login, whose exceptions reach the caller unchanged. The local path picks a canned role
 * from the entered number and always returns code 0, which LoginActivity's callback treats as
 * success.
 */
package vodafone.vis.youth.ui.login;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;

public class LoginControl {
    /**
     * Assigned a new facade on each real login. It is used nowhere else in this class.
     */
    private ComFacade comFacade;

    public LoginControl() {

    }

    public AccountInfoModel login(String userName, String password) throws IOException, EngezlyException,
            JSONException, URISyntaxException, TimeoutException {
        // A static flag read on every call, so changing it switches between the real and local
        // paths without a new LoginControl.
        if (WebServiceRequestModel.isUsingRealData) {
            comFacade = new ComFacade();
            WebServiceRequestModel webServiceRequest = new WebServiceRequestModel();
            webServiceRequest.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/auth");
            webServiceRequest.setRequestMethod("GET");
            // The declared IOException, EngezlyException, JSONException, URISyntaxException and
            // TimeoutException all propagate to the caller.
            return comFacade.login(webServiceRequest, userName, password);
        } else {
            // Mock account data used when real web services are disabled
            AccountInfoModel accountInfoModel = new AccountInfoModel();
            UserModel userModel = new UserModel();
            // The entered number selects one of three fixed profiles: YOUTH, IN or RED. Only this
            // YOUTH profile sets a service class code.
            if (userName.equals("01022222222")) {
                userModel.setCustomerType("POSTPAID");
                userModel.setEmail("test@test.com");
                userModel.setNiceName("Test Tetst");
                ArrayList<String> roles = new ArrayList<String>();
                roles.add("YOUTH");
                userModel.setRoles(roles);
                userModel.setStatus("Active");
                userModel.setMISDN("01012345678");
                userModel.setPassword("test@1234");
                userModel.setServiceClassCode(123L);
            } else if (userName.equals("01033333333")) {
                userModel.setCustomerType("POSTPAID");
                userModel.setEmail("test@test.com");
                userModel.setNiceName("Test Tetst");
                ArrayList<String> roles = new ArrayList<String>();
                roles.add("IN");
                userModel.setRoles(roles);
                userModel.setStatus("Active");
                userModel.setMISDN("01033333333");
                userModel.setPassword("test@1234");

            } else if (userName.equals("01044444444")) {
                userModel.setCustomerType("PREPAID");
                userModel.setEmail("test@test.com");
                userModel.setNiceName("Test Tetst");
                ArrayList<String> roles = new ArrayList<String>();
                roles.add("RED");
                userModel.setRoles(roles);
                userModel.setStatus("Active");
                userModel.setMISDN("01012345678");
                userModel.setPassword("test@1234");

            } else {
                userModel.setCustomerType("POSTPAID");
                userModel.setEmail("test@test.com");
                userModel.setNiceName("Test Tetst");
                ArrayList<String> roles = new ArrayList<String>();
                roles.add("Not-Vodafone");
                userModel.setRoles(roles);
                userModel.setStatus("Active");
                userModel.setMISDN("01012345678");
                userModel.setPassword("test@1234");
            }

            accountInfoModel.setUserModel(userModel);
            accountInfoModel.setDesc("Success");
            // Code 0 is the value that LoginActivity's callback checks before saving the account
            // and routing.
            accountInfoModel.setCode(0);

            return accountInfoModel;
        }
    }


}
