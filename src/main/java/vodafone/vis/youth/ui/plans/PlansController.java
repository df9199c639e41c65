/*
 * Fetches the youth plan list and posts plan migrations through ComFacade, and also supplies a
 * fixed table of display resources for each plan. Both web calls build a WebServiceRequestModel
 * from WebServiceConstants.WEB_SERVICE_BASE_URL plus a path, set the HTTP method and pass it to a
 * new ComFacade. The account stored in DataStore decides which list endpoint is used, and it
 * supplies the credentials for migration. plansMapper makes no network call; PlansListAdapter uses
 * it to pick each row's image by service class code.
 */
package vodafone.vis.youth.ui.plans;

import exceptions.EngezlyException;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;

import vodafone.vis.youth.R;
import vodafone.vis.youth.com.ComFacade;
import vodafone.vis.youth.com.WebServiceConstants;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.login.UserModel;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.data.model.plans.YouthPlans;

public class PlansController {

    /**
     * Replaced with a new ComFacade at the start of each web call, so no facade state carries over
     * from one request to the next.
     */
    ComFacade comFacade;

    // get INplans from the server
    public YouthPlans getPlansWebService() throws IOException,
            EngezlyException, JSONException, Exception {
        // check if user is logged in
        UserModel userModel = null;
        comFacade = new ComFacade();
        AccountInfoModel accountInfoModel = DataStore
                .getInstance(AppHelper.getAppContext()).getExistingUserLocalData();
        if (accountInfoModel != null)
            userModel = accountInfoModel.getUserModel();
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel();

        // A missing stored account, a missing user model or an empty MISDN each count as logged
        // out, and the plain inPlans list is requested; only a stored user with a non-empty MISDN
        // gets the loggedInINPlans path.
        if (accountInfoModel == null || userModel == null || userModel.getMISDN().equals("")) {
            webServiceRequestModel
                    .setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL
                            + "youth/inPlans");
        } else // user is loggedin
        {
            webServiceRequestModel
                    .setApiUri(WebServiceConstants.WEB_SERVICE_BASE_URL
                            + "youth/loggedInINPlans");
        }
        webServiceRequestModel.setRequestMethod("GET");
        return comFacade.getYouthPlans(webServiceRequestModel);
    }

    // migrate plan...
    public PlansMigrationStatus migratePlansWebService(long planCode)
            throws IOException, EngezlyException, JSONException, Exception {
        comFacade = new ComFacade();
        WebServiceRequestModel webServiceRequestModel = new WebServiceRequestModel(
                WebServiceConstants.WEB_SERVICE_BASE_URL
                        + "youth/crp/migrate");
        webServiceRequestModel.setRequestMethod("POST");
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // The plan code is sent as a decimal string form field, e.g. planCode 752 becomes
        // packageId=752.
        hashMap.put("packageId", String.valueOf(planCode));
        webServiceRequestModel.setRequestParameters(hashMap);

        DataStore ds = DataStore.getInstance(AppHelper.getAppContext());
        // Requires a stored account with a user model; the MISDN and password are read from it and
        // passed to migratePlans as separate arguments, not as request parameters.
        String misdn = ds.getExistingUserLocalData().getUserModel().getMISDN();
        String pass = ds.getExistingUserLocalData().getUserModel().getPassword();

        return comFacade.migratePlans(webServiceRequestModel, misdn, pass);
    }

    // return the modeled plan images with their static properties ( (plan code ,
    // plan static properties)
    public HashMap<Integer, PlanStaticProperitiesModel> plansMapper() {
        // A new map is built on every call. Its keys are autoboxed plan codes, so a lookup must
        // use an Integer of the same value, as the adapter does after narrowing the service class
        // code.
        HashMap<Integer, PlanStaticProperitiesModel> plansConstant = new HashMap<>();
        // 752
        PlanStaticProperitiesModel model_752 = new PlanStaticProperitiesModel(752,
                R.drawable.one, "#415467", R.drawable.btn_daily_border);
        // 741
        PlanStaticProperitiesModel model_741 = new PlanStaticProperitiesModel(741,
                R.drawable.two, "#415467", R.drawable.btn_daily_border);
        // 737
        PlanStaticProperitiesModel model_737 = new PlanStaticProperitiesModel(737,
                R.drawable.fifteen, "#227EBC", R.drawable.btn_monthly30_border);
        // 739
        PlanStaticProperitiesModel model_739 = new PlanStaticProperitiesModel(739,
                R.drawable.twenty_five, "#44AFC0", R.drawable.btn_monthly60_border);
        // 733
        PlanStaticProperitiesModel model_733 = new PlanStaticProperitiesModel(733,
                R.drawable.pay_as_you_go, "#D35300", R.drawable.btn_pay_as_you_go_border);
        // 754
        PlanStaticProperitiesModel model_754 = new PlanStaticProperitiesModel(754,
                R.drawable.one_half, "#415467", R.drawable.btn_daily_border);
        // 756
        PlanStaticProperitiesModel model_756 = new PlanStaticProperitiesModel(756,
                R.drawable.twinty, "#415467", R.drawable.btn_monthly30_border);
        // 758
        PlanStaticProperitiesModel model_758 = new PlanStaticProperitiesModel(758,
                R.drawable.therty, "#415467", R.drawable.btn_monthly30_border);
        // 760
        PlanStaticProperitiesModel model_760 = new PlanStaticProperitiesModel(760,
                R.drawable.therty_five, "#415467", R.drawable.btn_monthly30_border);

        // Looking up a code outside these nine keys returns null, which callers must handle;
        // PlansListAdapter falls back to a default image in that case.
        plansConstant.put(752, model_752);
        plansConstant.put(741, model_741);
        plansConstant.put(737, model_737);
        plansConstant.put(739, model_739);
        plansConstant.put(733, model_733);
        plansConstant.put(754, model_754);
        plansConstant.put(756, model_756);
        plansConstant.put(758, model_758);
        plansConstant.put(760, model_760);

        return plansConstant;
    }

}
