/*
 * Builds a GET request for youth/getTotalCount and returns the YouthBannerModel that ComFacade
 * produces from it; any exception from the facade reaches the caller unchanged.
 */
package vodafone.vis.youth.ui.youthbanner;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;

public class YouthBannerControl {
    private ComFacade comFacade;

    public YouthBannerModel getYouthFans() throws IOException,EngezlyException, JSONException, TimeoutException, URISyntaxException {
        comFacade = new ComFacade();
        WebServiceRequestModel requestModel = new WebServiceRequestModel();
        // The path is appended to the base URL with no separator added, so the base must carry its
        // own trailing slash.
        requestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL+"youth/getTotalCount");
        requestModel.setRequestMethod("GET");
        return comFacade.getYouthFans(requestModel);
    }

}
