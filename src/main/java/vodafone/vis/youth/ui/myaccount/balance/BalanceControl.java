/*
 * Fetches the balance text for the stored user. It builds a GET request for the
 * "youth/viewBalance" path under the base URL, reads the saved MISDN and password from DataStore,
 * and passes all three to ComFacade.getMyBalanceModel. Each call creates a new facade and reads
 * the stored credentials again.
 */
package vodafone.vis.youth.ui.myaccount.balance;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.login.UserModel;

/**
 * Balance Control controls  network communications for Balance
 */
public class BalanceControl {

    /**
     * Replaced on every getBalanceAmount call, so it only ever holds the facade of the latest
     * request.
     */
    private ComFacade comFacade;

    /**
     * Returns whatever string the facade produces, and lets every failure from the facade and the
     * data store reach the caller.
     */
    public String getBalanceAmount() throws MalformedChallengeException, AuthenticationException, ClientProtocolException, IllegalStateException, IOException, URISyntaxException, JSONException, EngezlyException, TimeoutException {
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/viewBalance");
        requestModel.setRequestMethod("GET");
        // Assumes a saved account exists: both getExistingUserLocalData and its getUserModel are
        // used without null checks.
        UserModel userModel = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData().getUserModel();
        String misdn = userModel.getMISDN();
        String password = userModel.getPassword();

        return comFacade.getMyBalanceModel(requestModel,misdn,password);
    }
}
