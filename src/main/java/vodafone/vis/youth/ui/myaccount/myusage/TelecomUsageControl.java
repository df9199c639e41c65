/*
 * Builds and sends the two usage lookups, general usage and IN usage, to the web service. Each
 * method points a fresh GET request model at its own endpoint under the base URL, reads the saved
 * user's MISDN and password from the DataStore, and hands all three to ComFacade, whose result it
 * returns. Network, service and JSON exceptions are not caught here; they pass to the caller.
 */
package vodafone.vis.youth.ui.myaccount.myusage;

import exceptions.EngezlyException;

import java.io.IOException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.telecomeusage.INTelecomUsageModel;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;

public class TelecomUsageControl {
    /**
     * Replaced by a new ComFacade on every call, so no facade state is carried from one request to
     * the next.
     */
    ComFacade comFacade;

	public TelecomUsageControl() {
	}

	public TelecomUsageModel getTelecomUsage() throws IOException, EngezlyException, JSONException {
		comFacade = new ComFacade();
		WebServiceRequestModel requestModel = new WebServiceRequestModel();
		String url = WebServiceConstants.WEB_SERVICE_BASE_URL, userName, password ;
		url += "youth/getUsage";
		requestModel.setApiUri(url);
		requestModel.setRequestMethod("GET");
		
		DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
		// Assumes a user has been saved locally; the MISDN and password of that record are sent as
		// the request credentials.
		AccountInfoModel accountInfoModel = dataStore.getExistingUserLocalData(); 
		
		userName = accountInfoModel.getUserModel().getMISDN();
		password = accountInfoModel.getUserModel().getPassword();
		return comFacade.getTelecomeUsage(requestModel, userName, password);
	}

    public INTelecomUsageModel getINTelecomUsage() throws IOException, EngezlyException, JSONException {
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        String url = WebServiceConstants.WEB_SERVICE_BASE_URL, userName, password ;
        url += "youth/getInUsage";
        requestModel.setApiUri(url);
        requestModel.setRequestMethod("GET");

        DataStore dataStore = DataStore.getInstance(AppHelper.getAppContext());
        AccountInfoModel accountInfoModel = dataStore.getExistingUserLocalData();

        userName = accountInfoModel.getUserModel().getMISDN();
        password = accountInfoModel.getUserModel().getPassword();
        return comFacade.getINTelecomeUsage(requestModel, userName, password);
    }
}
