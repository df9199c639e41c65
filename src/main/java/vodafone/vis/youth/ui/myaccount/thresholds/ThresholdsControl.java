/*
 * Sends the chosen threshold string to the server as a POST to the base URL plus
 * youth/threshold/update, with one parameter named threshold. It reads the stored account info for
 * the user's MISDN and password and passes them with the request to ComFacade.updateThresholds,
 * whose ServiceResponseModel is returned. IO, EngezlyException and JSON errors propagate to the
 * caller.
 */
package vodafone.vis.youth.ui.myaccount.thresholds;

import exceptions.EngezlyException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;

public class ThresholdsControl {
    ComFacade comFacade;

    public ServiceResponseModel updateThresholds(String thresholdData) throws IOException, EngezlyException, JSONException {
        // A new ComFacade is created on every call, replacing the field.
        comFacade = new ComFacade();
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL+"youth/threshold/update");
        webServiceRequestModel.setRequestMethod("POST");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("threshold", thresholdData);
        webServiceRequestModel.setRequestParameters(params);
        AccountInfoModel model = DataStore.getInstance(AppHelper.getAppContext()).getExistingUserLocalData();

        return comFacade.updateThresholds(webServiceRequestModel,model.getUserModel().getMISDN(), model.getUserModel().getPassword());
    }
}
