/*
 * Single entry point for the app's web-service calls: each method creates a fresh, stateless
 * communication object and returns its parsed model, passing exceptions through unchanged. Most
 * methods leave the choice between live service and stub data to the communication class. Usage,
 * contacts, plans, plan migration and promotions test WebServiceRequestModel.isUsingRealData here
 * instead and build stub results from string resources, an asset file or hard-coded items. No
 * state is shared between calls apart from that static flag, so methods can be called in any
 * order.
 */
package vodafone.vis.youth.com;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import exceptions.EngezlyException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.MalformedChallengeException;
import org.json.JSONException;
import org.json.JSONObject;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.WebServiceRequestModel;
import vodafone.vis.youth.data.model.contacts.ContactResponse;
import vodafone.vis.youth.data.model.createaccount.CreateAccountServiceResponseModel;
import vodafone.vis.youth.data.model.createaccount.ServiceResponseModel;
import vodafone.vis.youth.data.model.faqupdate.FaqUpdateModel;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.data.model.mazzika.MazzikaResponse;
import vodafone.vis.youth.data.model.misdn.MISDN;
import vodafone.vis.youth.data.model.myprofile.ProfileInfoModel;
import vodafone.vis.youth.data.model.plans.PlansMigrationStatus;
import vodafone.vis.youth.data.model.plans.YouthPlans;
import vodafone.vis.youth.data.model.promotions.PromotionItem;
import vodafone.vis.youth.data.model.promotions.Promotions;
import vodafone.vis.youth.data.model.recharge.BalanceModel;
import vodafone.vis.youth.data.model.telecomeusage.INTelecomUsageModel;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.data.model.youthbanner.YouthBannerModel;

public class ComFacade {

	// login web service method
	public AccountInfoModel login(WebServiceRequestModel requestModel, String msisdn, String password)
			throws IOException, EngezlyException, JSONException, TimeoutException, URISyntaxException {
		LoginCommunication loginCommunication = new LoginCommunication();
		return loginCommunication.login(requestModel, msisdn, password);
	}

	/**
	 * Unlike its neighbours this declares a bare Exception, so callers must catch Exception itself
	 * to use it.
	 */
	public MsisdnToken GetMsisdnToken(WebServiceRequestModel requestModel) throws Exception{
        MsisdnTokenCommunication msisdnTokenCommunication = new MsisdnTokenCommunication();
        return msisdnTokenCommunication.getToken(requestModel);
	}

	// Mobile Validation web service method
	public ServiceResponseModel sendVerification(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		MobileValidationCommunication validationCommunication = new MobileValidationCommunication();
		return validationCommunication.sendVerification(requestModel);
	}

	// verification web service method
	public ServiceResponseModel verify(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		VerificationCommunication verificationCommunication = new VerificationCommunication();
		return verificationCommunication.verify(requestModel);
	}

	// create account web service method
	public CreateAccountServiceResponseModel createAccount(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, TimeoutException, URISyntaxException {
		CreateAccountCommunication createAccountCommunication = new CreateAccountCommunication();
		return createAccountCommunication.createAccount(requestModel);
	}

	// get profile web service method
	public ProfileInfoModel getProfile(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException {
		GetProfileCommunication getProfileCommunication = new GetProfileCommunication();
		return getProfileCommunication.getProfile(requestModel, userName, password);
	}

	// update profile web service method
	public ServiceResponseModel updateProfile(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException {
		UpdateProfileCommunication updateProfileCommunication = new UpdateProfileCommunication();
		return updateProfileCommunication.updateProfile(requestModel, userName, password);
	}

	// update FAQ web service method
	public FaqUpdateModel getFaq(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		FaqUpdateCommunication getFaqCommunication = new FaqUpdateCommunication();
		return getFaqCommunication.getFaq(requestModel);
	}

	// get telecom usage web service method
	public TelecomUsageModel getTelecomeUsage(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException {
		TelecomeUsageCommunication telecomeUsageCommunication = new TelecomeUsageCommunication();
		return telecomeUsageCommunication.getTelecomeUsage(requestModel, userName, password);
	}

	// get IN telecom usage
	public INTelecomUsageModel getINTelecomeUsage(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException {
		// The flag is checked here rather than in TelecomeUsageCommunication, so the stub never
		// reaches that class's error handling. The stub JSON is mapped directly, with no eCode
		// check and no EngezlyException.
		if (WebServiceRequestModel.isUsingRealData) {
			TelecomeUsageCommunication telecomeUsageCommunication = new TelecomeUsageCommunication();
			return telecomeUsageCommunication.getINTelecomeUsage(requestModel, userName, password);
		} else {
			String fackDataXMLString = AppHelper.getAppContext().getResources().getString(R.string.inusage_stub);
			Gson gsonParser = new Gson();
			return gsonParser.fromJson(fackDataXMLString,
					INTelecomUsageModel.class);
		}
	}

	// get contacts web service method
	public ContactResponse getYouthContects(WebServiceRequestModel requestModel) throws Exception
	{
		// The placeholder is replaced in both branches, so it only serves as the value if neither
		// assignment runs. On the live path ContactCommunication returns an empty ContactResponse
		// when the body is null and throws on a non-zero eCode.
		ContactResponse contactResponse=new ContactResponse();
		if (WebServiceRequestModel.isUsingRealData) {
			ContactCommunication contactCommunication=new ContactCommunication();
			contactResponse=contactCommunication.getYouthContacts(requestModel);

		}
		else
		{
			Gson gsonParser = new Gson();
			// A TypeToken for a non-generic class yields the same Type as ContactResponse.class;
			// either form gives Gson the target type.
			Type listType = new TypeToken<ContactResponse>() {}.getType();
			contactResponse=gsonParser.fromJson(AppHelper.getAppContext().getString(R.string.contacts_response), listType);

		}
		// return contact response
		return contactResponse;

	}

    public YouthPlans getYouthPlans(WebServiceRequestModel requestModel) throws Exception
    {
        // Returned unchanged on the stub path when the stub's eCode is non-zero, so callers then
        // get an empty YouthPlans instead of an exception.
        YouthPlans plans=new YouthPlans();
        if (WebServiceRequestModel.isUsingRealData) {
            PlansCommunication plansCommunication=new PlansCommunication();
            // The live result is returned directly and skips the stub parsing below.
            return plansCommunication.getYouthPlans(requestModel);
        }
        else {
            // read mocked json string
            String json = null;
            try {
                // The stub is read from the assets folder as a file, not from string resources
                // like the other stubs.
                InputStream is = AppHelper.getAppContext().getAssets().open("plans_stub.json");

                // The buffer is sized from available() and filled by a single read before decoding
                // as UTF-8.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                json = new String(buffer, "UTF-8");
            } catch (IOException ex) {
                ex.printStackTrace();
                // An asset read failure yields null rather than an exception, so callers must
                // handle a null plan set.
                return null;
            }

            Gson gsonParser = new Gson();
            JSONObject jO = new JSONObject(json);
            // Only eCode 0 maps the JSON onto plans; a JSON text without eCode throws
            // JSONException from getInt.
            if (jO.getInt("eCode") == 0)
                plans = gsonParser.fromJson(json, YouthPlans.class);
        }
        return plans;
    }

	public PlansMigrationStatus migratePlans(WebServiceRequestModel requestModel,String planID,String previousPlanID) throws Exception {
		// Both branches overwrite this instance. The stub branch parses a string resource with no
		// eCode check.
		PlansMigrationStatus migrationStatus = new PlansMigrationStatus();
		if (WebServiceRequestModel.isUsingRealData) {
			PlansCommunication plansCommunication=new PlansCommunication();
			migrationStatus=plansCommunication.migratePlans(requestModel,planID,previousPlanID);

		}
		else
		{
			Gson gsonParser = new Gson();
            Type listType = new TypeToken<PlansMigrationStatus>() {}.getType();
			migrationStatus = gsonParser.fromJson(AppHelper.getAppContext().getString(R.string.migrate_plans_response), listType);
		}
		return migrationStatus;
	}

	public YouthBannerModel getYouthFans(WebServiceRequestModel requestModel) throws IOException, EngezlyException,
			JSONException, TimeoutException, URISyntaxException {
		YouthBannerCommunication youthBannerCommunication = new YouthBannerCommunication();
		return youthBannerCommunication.getYouthFans(requestModel);
	}

	public Promotions getPromoionList(WebServiceRequestModel requestModel) throws Exception {
		Promotions promotions;
		// The live path delegates to PromotionsCommunications. The stub path builds the list in
		// memory instead of reading a resource.
		if(WebServiceRequestModel.isUsingRealData) {
			PromotionsCommunications communications = new PromotionsCommunications();
			promotions = communications.getPromotionList(requestModel);
		} else {

			promotions = new Promotions();
			PromotionItem promotionItemObject = new PromotionItem(1, "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcT0bR_Tt0kNRhUDQdvrGm3KBGY_9Q69m1ZYAcdhkSlQzaFQL5tHykUPnY8", "", "To all Vodafone El Khat and El Kart customers enjoy unlimited Mobile Internet Bundles", "Title");
			PromotionItem promotionItemObject2 = new PromotionItem(2, "http://images.telecomgyaan.com/2012/01/Vodafone-Logo.jpg", "", "Now with the new Vodafone blackberry daily and monthly bundles, choose the bundle that suits you best and stay connected with no worries!", "Title");
			List<PromotionItem> promotionItemList = new ArrayList<PromotionItem>();

			// The item with id 2 is added before id 1, so the stub list is in that order and not
			// sorted by id.
			promotionItemList.add(promotionItemObject2);
			promotionItemList.add(promotionItemObject);
			// eCode 0 marks the stub as a successful reply, matching the success code that the
			// communication classes check.
			promotions.setECode(0);
			promotions.setEDesc("scuess");
			promotions.setPromotionList(promotionItemList);
		}

		return promotions;
	}

	// reset password web service method
	public ServiceResponseModel resetPassword(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		ResetPasswordCommunication resetPasswordCommunication = new ResetPasswordCommunication();
		return resetPasswordCommunication.resetPassword(requestModel);
	}

	public ServiceResponseModel invite(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		InviteCommunication inviteCommunication = new InviteCommunication();
		return inviteCommunication.invite(requestModel, userName, password);
	}

	public ServiceResponseModel SendTempPassword(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		SendTempPasswordCommunication sendTempPasswordCommunication = new SendTempPasswordCommunication();
		return sendTempPasswordCommunication.SendTempPassword(requestModel);
	}

	/**
	 * The msisdn and old password are used by ChangePasswordCommunication as digest credentials
	 * for the request.
	 */
	public ServiceResponseModel changePassword(WebServiceRequestModel requestModel, String msisdn, String oldPassword)
			throws IOException, EngezlyException, JSONException {
		ChangePasswordCommunication changePasswordCommunication = new ChangePasswordCommunication();
		return changePasswordCommunication.changePassword(requestModel, msisdn, oldPassword);
	}

	public BalanceModel setBalance(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		RechargeCommunication rechargeCommunication = new RechargeCommunication();
		return rechargeCommunication.setBalance(requestModel, userName, password);
	}

	// update thresholds web service method
	public ServiceResponseModel updateThresholds(WebServiceRequestModel requestModel, String userName,
			String password) throws IOException, EngezlyException, JSONException {
		UpdateThresholdCommunication thresholdCommunication = new UpdateThresholdCommunication();
		return thresholdCommunication.updateThresholds(requestModel, userName, password);
	}

	// MISDN web service method
	public MISDN getMISDN(WebServiceRequestModel requestModel)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		GetMISDNNumberCommunication misdnNumberCommunication = new GetMISDNNumberCommunication();
		return misdnNumberCommunication.getMISDN(requestModel);
	}

	// get mazzika info web service method
	public MazzikaResponse getMazzikaInfo(WebServiceRequestModel requestModel, String userName, String password)
			throws IOException, EngezlyException, JSONException, URISyntaxException, TimeoutException {
		MazzikaCommunication mazzikaCommunication = new MazzikaCommunication();
		return mazzikaCommunication.getMazzikaInfo(requestModel, userName, password);
	}



    /**
     * Reads out balance for user.
     */
    public String getMyBalanceModel(WebServiceRequestModel requestModel, String userName, String password) throws MalformedChallengeException, AuthenticationException, IOException, URISyntaxException, IllegalStateException, JSONException, EngezlyException, TimeoutException{
       // Returns the balance as a raw String rather than a model. It always goes to the live
       // service, since no isUsingRealData check is made here.
       return new TelecomeUsageCommunication().getMyBalanceModel(requestModel, userName, password);
    }

}
