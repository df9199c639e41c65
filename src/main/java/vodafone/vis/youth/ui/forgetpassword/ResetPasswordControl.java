/*
 * Builds a POST request to youth/forgotPassword/resetPass under
 * WebServiceConstants.WEB_SERVICE_BASE_URL. The request carries the mobile number, the temporary
 * password and the new password, and the method returns the ServiceResponseModel parsed by
 * ComFacade.resetPassword. The call does network I/O and throws on connection, URI, timeout, JSON
 * and service errors, so it must run off the UI thread.
 */
package vodafone.vis.youth.ui.forgetpassword;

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

public class ResetPasswordControl {
	private ComFacade comFacade;

	public ServiceResponseModel resetPassword(String mobileNo, String tempPass, String newPass) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {

		// Each call creates a fresh ComFacade and stores it in the field, replacing any earlier
		// one.
		comFacade = new ComFacade();
		WebServiceRequestModel requestModel = new WebServiceRequestModel();
		requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/forgotPassword/resetPass");

		requestModel.setRequestMethod("POST");
		// The request sends these values under the keys msisdn, tempPass and newPass.
		HashMap<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("msisdn", mobileNo);
		requestParam.put("tempPass", tempPass);
		requestParam.put("newPass", newPass);
		requestModel.setRequestParameters(requestParam);

		return comFacade.resetPassword(requestModel);
	}

}
