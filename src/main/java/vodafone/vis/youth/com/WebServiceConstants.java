/*
 * Holds the backend base URL, the relative endpoint paths, the request parameter and header names,
 * and the numeric result codes used by the service communication classes. The base URL is fixed
 * once, when the class is initialised: a system property takes priority, and otherwise the static
 * environment field selects the URL. Result codes are compared with the integer read from a
 * response's eCode field. SUCCESS (0) means success, and any other value is treated as an error
 * and turned into a message.
 */
package vodafone.vis.youth.com;

public class WebServiceConstants {

	public enum Environment {
		PRODUCTION, PRE_STAGING, TESTING, SECURE_PRODUCTION, SECURE_PRE_STAGING, SECURE_TESTING, DEV;
	}

	/**
	 * This field is declared above WEB_SERVICE_BASE_URL, so it is already set when that URL is
	 * worked out. Changing it after the class has loaded does not alter the URL. If
	 * youth.backend.url is not set, the value here picks the URL. SECURE_PRODUCTION gives the
	 * https www address. DEV matches none of the tests, so it falls through to the final
	 * plain-http qa1 address.
	 */
	static Environment enviroment = Environment.SECURE_PRODUCTION;


	/*********************************************************************************************************************/
	/*********************************************************************************************************************/
	/**************************************** Youth URL ********************************************************************/
	// The setting youth.backend.url points the app at another backend (its stand-in on this machine).
	public static final String WEB_SERVICE_BASE_URL = System.getProperty("youth.backend.url") != null
			? System.getProperty("youth.backend.url")
			: enviroment == Environment.PRODUCTION
			? "http://www.carrier.example/engezly-apis/"
			: enviroment == Environment.PRE_STAGING
					? "http://test1.carrier.example/engezly-apis/"
					: enviroment == Environment.TESTING
							? "http://qa1.carrier.example/engezly-apis/"
							: enviroment == Environment.SECURE_PRODUCTION
									? "https://www.carrier.example/engezly-apis/"
									: enviroment == Environment.SECURE_PRE_STAGING
											? "https://test1.carrier.example/engezly-apis/"
											: enviroment == Environment.SECURE_TESTING
													? "https://qa1.carrier.example/engezly-apis/"
													: "http://qa1.carrier.example/engezly-apis/";

	/**
	 * Endpoint paths have no leading slash because the base URL already ends in one.
	 */
	public static final String MAZZIKA_URL = "youth/mazzikaInquiry";


	/**************************************************************************************************/
	// Login Service Params
	public static final String USER_PASSWORD = "userPassword";
	/**
	 * Field names sent with the login request. USER_PASSWORD and PASSWORD are separate keys with
	 * different spellings.
	 */
	public static final String MSISDN = "msisdn";
	public static final String SEAMLESS_MSISDN = "seamlessMsisdn";
	public static final String PASSWORD = "password";
	public static final String EMAIL = "email";
	public static final String FIRSTNAME = "firstName";
	public static final String USERNAME = "username";
	public static final String packageId = "packageId";

	// SeamLess Login Service Params
	public static final String SEEMLESS_LOGIN_BASE_URL = "http://www.carrier.example/engezly-apis/";
	/**
	 * Login endpoint path. The seamless header names below identify the line and carry its hash.
	 */
	public static final String LOGIN_SERVICE = "youth/auth";
	/**
	 * Header names are case-insensitive in HTTP, so only the spelling matters when these are sent.
	 */
	public static final String SEMLESS_MSISDN_HEADER_PARAM = "M-s-vf-msisdn";
	public static final String SEMLESS_TOKEN_HEADER_PARAM = "M-s-vf-hash-msisdn";

	/**
	 * A response succeeds only when its eCode equals this value. YouthBannerCommunication throws
	 * for any other value.
	 */
	public static final int SUCCESS = 0;
	public static final int ENTERPRISE_POSTPAID_RYING_MIGRATE = -1009;
	/**
	 * Shares the value -1113 with NEW_PASSWORD_MUST_BE_DIFFERENT. Both names cannot be case labels
	 * in the same switch, because Java rejects duplicate case constants.
	 */
	public static final int NEW_PASSWORD_MUST_BE_DIFFERENT_FROM_LAST_3_PASSWORD = -1113;
	public static final int CUSTOMER_MIGRATES_TO_HIS_TARIFF = -7001;
	public static final int NOT_ELIGAILE = -1060;
	/**
	 * A plain number, not a result code, even though it sits among them.
	 */
	public static final int YOUTH_LIGAL_AGE = 30;
	public static final int INSUFFICIENT_FUNDS = -1006;
	public static final int CUSTOMER_DOESNOT_EXIST_ON_CHARGING_SYSTEM = -1116;
	public static final int CUSTOMER_IS_ON_DAILY_GRACE = -9003;
	public static final int TIME_OUT = 300;
	/**
	 * JSON keys of the code and description fields that every response carries.
	 */
	public static final String ERROR_CODE = "eCode";
	public static final String ERROR_DESC = "eDesc";
	public static final String SUCCESS_RESPONSE = "Success";
	public static final int CONNECTION_TIME_OUT = 45000;
	/**
	 * Rejected-login and password codes, numbered from -1111 to -1119, with -1116 defined above.
	 */
	public static final int ACCOUNT_IS_LOCKED = -1111;
	public static final int INVALID_TEMP_PASS= -1112;

	public static final int NEW_PASSWORD_MUST_BE_DIFFERENT = -1113;
	public static final int THIS_REQUEST_ALREADY_SENT_BEFORE_FOR_THIS_INVITED_NUMBER = -1114;
	public static final int SERVICE_CLASS_NOT_ELIGIBLE = -1115;
	public static final int INVALID_INPUT_PARAMETERS=-1117;
	public static final int RENEWAL_DATE_NOT_REACHED=-1118;
	public static final int INVALID_PASSWORD=-1119;
	/*******************************************************************************************************/
	public static final String MISDN_URL = "youth/register/3GMsisdn";
	/**
	 * Has the same value as SUCCESS, so an eCode of 0 alone cannot tell these two cases apart.
	 */
	public static final int MSISDN_ALREADY_REGISTERD = 0;
	/**
	 * Registration result codes, mostly small negative numbers, returned by the 3G MSISDN
	 * registration call.
	 */
	public static final int MSISDN_ALREADY_REGISTERED = -10;
	public static final int THERE_IS_PENDING_REGISTRATION_REQUEST = -20;
	public static final int NO_DATA_FOUND = -100;
	public static final int FAILED_TO_UPDATE = -99;
	public static final int MSISDN_IS_DATA_LINE_THAT_NEED_TO_CONNECT_WITH_IN_ORDER_TO_REGISTER = -13;
	/**
	 * Unlike most codes here, this one and USER_IS_ALREADY_SUBSCRIBED are positive.
	 */
	public static final int SERVICE_IS_NOT_ACTIVE = 1029;
	public static final int USER_IS_ALREADY_SUBSCRIBED = 1025;
	public static final int MISSING_MSISDN_PARAMETER = -9;
	public static final int MSISDN_DOES_NOT_EXIST = -101;

	/****************************************************************************************************/
	/***************************** Plans URL ************************************************************/
	public static final String PLANS_URL = "youth/inPlans";

	/****************************************************************************************************/
	/***************************** Promotions URL ************************************************************/
	public static final String GET_PROMOTIONS = "youth/getPromotions";


	/****************************************************************************************************/
	/***************************** MY Plans URL ************************************************************/
	public static final String MY_PLANS_URL = "youth/loggedInINPlans";

	/*************************************************************************************************/
	/***************************** Update balance from telecom  ***************************************/
	public static final String BALANCE_URL = "youth/viewBalance";

	// get Balance
	public static final String GET_BALANCE_SERVICE ="--------------------";
	/**
	 * Key of the balance value in balance requests and responses.
	 */
	public static final String BALANCE= "balance";
	// Set Balance
	public static final String SET_BALANCE_SERVICE="--------------------";
	/*****************************************************************************************************/

	/***************************************update threshold service ****************************************/
	public static final String THRESHOLDS_SERVICE = "youth/threshold/update";

	/*
	 * THRESHOLDS Service Params
	 * 
	 */

	public static final String THRESHOLD = "threshold";

	/*
	 * youth Banners
	 */

	public static final String YOUTH_BANNER_SERVICE = "youth/getTotalCount";


	/**
	 * These links are absolute and are not built from WEB_SERVICE_BASE_URL.
	 */
	public static final String NEW_URL = "http://link.example/in";

	/**
	 * Both languages currently point at the same address.
	 */
	public static final String BUNDLE_LINK_AR = "http://link.example/internet";
	public static final String BUNDLE_LINK_En = "http://link.example/internet";

	/*
	 * Activation Service Params
	 */
	public static final String VERIFICATION_CODE = "verficationCode";

	/**
	 * Two forgot-password endpoints: one sends a temporary password and one resets the password.
	 * They use the TEMP_PASS and NEW_PASS keys defined below.
	 */
	public static final String FORGOT_PASSWORD_REST_SERVICE = "youth/forgotPassword/resetPass";
	public static final String FORGOT_PASSWORD_TEMP_SERVICE = "youth/forgotPassword/sendTempPass";

	/*
	 * SMS Inquiry Service Params
	 */

	public static final String MOBILE_VALIDATION_SERVICE = "youth/verifyUser";
	/*
	 * Forgot password Service Params
	 */
	public static final String TEMP_PASS = "tempPass";
	/**
	 * The forgot-password flow uses this key, while the change-password flow uses NEW_PASSWORD
	 * ("newPassword").
	 */
	public static final String NEW_PASS = "newPass";
	public static final String CHANGE_PASSWORD_SERVICE = "youth/changePassword";

	/* Add Contacts Service Param */
	public static final String CONTACTS_PARAMS = "contactsList";
	/**
	 * Unlike the other paths, this one ends in a slash.
	 */
	public static final String CONTACTS_URL = "youth/getContactsTariff/";

	/* FAQUpdateService */
	public static final String FAQUPDATE_SERVICE = "youth/faq";

	/* Get Profile Service */
	public static final String GET_PROFILE_SERVICE = "youth/userProfile/getProfile";

	/* UpdateProfile service */
	public static final String UPDATE_PROFILE_SERVICE = "youth/updateProfile";
	/**
	 * Same strings as FIRSTNAME and EMAIL, kept as separate names for the profile update request.
	 */
	public static final String UPDATE_PROFILE_PARAMS_FIRSTNAME = "firstName";
	public static final String UPDATE_PROFILE_PARAMS_EMAIL = "email";

	// change password
	public static final String NEW_PASSWORD = "newPassword";

	// Append the cart Credit to credit service
	public static final String MY_ACCOUNT_RECHARGE = "youth/recharge";
	/**
	 * Request key carrying the scratch card code for a recharge. SCRATCH_CARD_WRONG_OR_USED is the
	 * matching failure code.
	 */
	public static final String MY_ACCOUNT_RECHARGE_PARAMS = "voucherCard";

	/*Create Account Service */
	public static final String CREATE_ACCOUNT_SERVICE ="youth/register/registerUser";

	/* VerificationCodeService */
	public static final String VERIFICATION_CODE_SERVICE = "youth/register/verifyActivation";

	/* Invite Friends */
	public static final String INVITE_SERVICE = "youth/inviteFriends";
	/**
	 * Key for the number being invited. THIS_REQUEST_ALREADY_SENT_BEFORE_FOR_THIS_INVITED_NUMBER
	 * (-1114) covers a repeated invite.
	 */
	public static final String INVITED_MSISDN = "invitedMsisdn";
	public static final int SCRATCH_CARD_WRONG_OR_USED = -119;


	// Migration URL
	public static final String MIGRATE_PLANS_URL = "youth/crp/migrate";

	// In telecom Usage
	public static final String IN_TELECOM_USAGE = "youth/getInUsage";

	// Get Telecom Usage
	public static final String TELECOM_USAGE = "youth/getUsage";

	/**
	 * A positive code, separate from the negative INSUFFICIENT_FUNDS (-1006).
	 */
	public static final int USER_DOES_NOT_HAVE_ENOUGH_BALANCE = 1024;


	/**
	 * General server failure codes. YouthBannerCommunication reports SERVER_ERROR for any HTTP
	 * status other than 200 or 401.
	 */
	public static final int SERVER_ERROR = -999;
	public static final int SERVER_ERROR_SYSTEM_EXCEPTION = -998;
	public static final int SERVER_ERROR_SERVICE_EXCEPTION = -997;
	public static final int INVALID_ACTIVITION_KEY = -11;


	/**
	 * These differ from USERNAME and PASSWORD only by the capital first letter.
	 */
	public static final String USERNAME_ca = "Username";
	public static final String PASSWORD_ca = "Password";

}
