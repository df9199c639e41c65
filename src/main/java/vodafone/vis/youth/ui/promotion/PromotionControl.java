/*
 * Builds a GET request for the promotions endpoint, with the app's language as its only parameter,
 * and returns what ComFacade gives back for it.
 */
package vodafone.vis.youth.ui.promotion;

import java.util.HashMap;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.promotions.Promotions;

public class PromotionControl {

    private ComFacade comFacade;

    public Promotions getPromoionList () throws Exception{
        // A new ComFacade is made on each call; the field holds only the latest one.
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel;
        requestModel = new WebServiceRequestModel();
        requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL+ "youth/getPromotions");
        requestModel.setRequestMethod("GET");
        HashMap<String, String> parameters = new HashMap<>();
        // The language comes from the DataStore reached through the application context, not from
        // a caller argument.
        parameters.put("lang",DataStore.getInstance(AppHelper.getAppContext()).getLocal());
        requestModel.setRequestParameters(parameters);
        return comFacade.getPromoionList(requestModel);
    }
}
