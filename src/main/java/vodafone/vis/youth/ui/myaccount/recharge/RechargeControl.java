/*
 * Sends the voucher recharge and balance requests for the saved user. setBalance POSTs the card
 * number as the voucherCard parameter to the recharge endpoint and returns ComFacade's
 * BalanceModel result. getBalanceAmount GETs the balance endpoint and returns ComFacade's string
 * result only when WebServiceRequestModel.isUsingRealData is set; otherwise it returns the fixed
 * string "200" and sends nothing. Both use the MISDN and password from the DataStore's local user
 * record as credentials and let every exception propagate.
 */
package vodafone.vis.youth.ui.myaccount.recharge;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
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
import vodafone.vis.youth.data.model.recharge.BalanceModel;

public class RechargeControl {

	private ComFacade comFacade;

    public BalanceModel setBalance(String voucherCard) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
        // A new facade is made per call; the field keeps only the most recent one.
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        String url = WebServiceConstants.WEB_SERVICE_BASE_URL, userName, password;

        url += "youth/recharge";
        requestModel.setApiUri(url);
        requestModel.setRequestMethod("POST");

        HashMap<String,String> paramsMap = new HashMap<>();
        paramsMap.put("voucherCard" , voucherCard);
        requestModel.setRequestParameters(paramsMap);

        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());

        // The saved user record is read once for each credential.
        userName = dataStore.getExistingUserLocalData().getUserModel().getMISDN();
        password = dataStore.getExistingUserLocalData().getUserModel().getPassword();

        return comFacade.setBalance(requestModel, userName, password);
    }

	public RechargeControl() {
	}

    public String getBalanceAmount() throws MalformedChallengeException, AuthenticationException, ClientProtocolException, IllegalStateException, IOException, URISyntaxException,
			JSONException, EngezlyException, TimeoutException {
		comFacade = new ComFacade();
		WebServiceRequestModel requestModel = new WebServiceRequestModel();
		String url = WebServiceConstants.WEB_SERVICE_BASE_URL;

        url += "youth/viewBalance";
        requestModel.setApiUri(url);
        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
        UserModel userModel = dataStore.getExistingUserLocalData().getUserModel();

        requestModel.setRequestMethod("GET");

        // The flag is a static field on WebServiceRequestModel read at call time, so a change
        // takes effect on the next call.
        if (WebServiceRequestModel.isUsingRealData)
            return comFacade.getMyBalanceModel(requestModel, userModel.getMISDN(),  userModel.getPassword());
        else
            return "200";
	}

}
