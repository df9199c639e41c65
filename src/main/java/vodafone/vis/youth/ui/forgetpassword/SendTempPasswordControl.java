/*
 * Builds a GET request to youth/forgotPassword/sendTempPass under
 * WebServiceConstants.WEB_SERVICE_BASE_URL, with the mobile number as the msisdn parameter. It
 * returns the ServiceResponseModel parsed by ComFacade.SendTempPassword. The call does network I/O
 * and throws on connection, URI, timeout, JSON and service errors.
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

public class SendTempPasswordControl {
	private ComFacade comFacade;
	
	public ServiceResponseModel SendTempPassword (String mobileNo) throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		
		// Each call makes its own ComFacade and stores it in the field, replacing any earlier one.
		comFacade = new ComFacade();
		WebServiceRequestModel requestModel = new WebServiceRequestModel();
	    requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL + "youth/forgotPassword/sendTempPass");
	    
	    requestModel.setRequestMethod("GET");
	    HashMap<String, String> requestParam = new HashMap<String, String>();
		requestParam.put("msisdn", mobileNo);
		requestModel.setRequestParameters(requestParam);
	    
		return comFacade.SendTempPassword(requestModel);
    }

}
