/*
 * Fetches the MSISDN token with a GET request through ComFacade and returns it, letting any
 * exception reach the caller.
 */
package vodafone.vis.youth.ui.splash;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;

public class MsisdnTokenControl {

    ComFacade comFacade;

    public MsisdnToken getMsisdnToken() throws Exception {

        comFacade = new ComFacade();
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        // The endpoint comes from the youth.seamless.url system property, falling back to the
        // built-in default when that property is unset.
        webServiceRequestModel.setApiUri(System.getProperty("youth.seamless.url", "http://portal.example/engezly-apis/seamlessMsisdn"));
        webServiceRequestModel.setRequestMethod("GET");
        return comFacade.GetMsisdnToken(webServiceRequestModel);
    }

}
