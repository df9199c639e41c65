/*
 * Builds a GET request with no parameters for the youth/faq path on the web service base URL. It
 * hands the request to ComFacade and returns the FaqUpdateModel it gives back.
 */
package vodafone.vis.youth.ui.faqupdate;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;

public class FaqControl {
    private ComFacade comFacade;

    /**
     * Declares every failure type instead of handling any, so the caller decides how each one maps
     * to a user message.
     */
    public FaqUpdateModel getFaq() throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {

        // A new ComFacade is created on every call, so the field only keeps the most recent one.
        comFacade = new ComFacade();

        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();

        webServiceRequestModel.setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL
                + "youth/faq");
        webServiceRequestModel.setRequestMethod("GET");

        // Passes an empty map rather than null because this request has no parameters.
        webServiceRequestModel.setRequestParameters(new HashMap<String, String>());

        return comFacade
                .getFaq(webServiceRequestModel);

    }
}
