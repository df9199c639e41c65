/*
 * Builds a GET request with no parameters for the 3G MSISDN endpoint and returns the MISDN model
 * ComFacade makes from the reply; exceptions go to the caller, such as GetMISDN.
 */
package vodafone.vis.youth.ui.mobilevalidation.task;

import exceptions.EngezlyException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.misdn.MISDN;

/**
 * Requests the 3G MSISDN from the web service layer for {@link GetMISDN}
 */
public class MobileValidationController {
    ComFacade comFacade;


    public MISDN getMISDN()  throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException{
        comFacade = new ComFacade();

        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();
        // The base comes from the youth.msisdn3g.url system property or a built-in default, and
        // must end in a slash because the path is appended directly.
        webServiceRequestModel.setApiUri(System.getProperty("youth.msisdn3g.url", "http://www.operator.example/apis/") + "youth/register/3GMsisdn");
        webServiceRequestModel.setRequestMethod("GET");


        return comFacade.getMISDN(webServiceRequestModel);
    }

}
