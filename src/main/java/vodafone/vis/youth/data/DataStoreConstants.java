/*
 * Holds the key names for DataStore's preference entries, plus fixed values for Mazzika
 * subscription types and youth plans. MAZZIKA_IN names the separate preferences file that holds
 * the MAZZIKA entry, while the other keys address the main store.
 */
package vodafone.vis.youth.data;

public class DataStoreConstants {

	// Preferences parameters keys
	public static final String MSISDN_TOKEN = "MsisdnToken";
	public static final String PREF_PARAMS_LOCAL_ACCOUNT_INFO = "local_account_info";
	public static final String PREF_PARAMS_LOCAL_FAQ_DATA = "local_faq_data";
	public static final String REQUESTING_ALL_CONTACTS = "requesting_All_Contacts";
	public static final String ALL_CONTACTS_JSON = "All_Contacts_Json";
	public static final String LOCAL_LANGUAGE = "local_language";
	public static final String ACCESS_CONTACTS = "access_contacts";
	public static final String ACTION_BAR_COLOR = "ACTION_bar_color";
	public static final String YOUTH_CONTACTS = "YOUTH_CONTACTS";
	public static final String MAZZIKA_IN = "mazzika_in";
	public static final String MAZZIKA = "mazikaDataInfo";
	
	public static final String USER_IDENTIFIER = "user_identifier";
	public static final String NON_YOUTH_CONTACTS = "NON_YOUTH_CONTACTS";

    /**
     * Mazzika subscription type strings.
     */
    public static final String MAZIKA_TYPE_DAILY = "Daily";
    public static final String MAZIKA_TYPE_MONTHLY = "Monthly";
    public static final String MAZIKA_TYPE_PAYG = "PayAsYouGo";

    /**
     * Youth plan identifiers are typed as long, unlike the int PLAN_INDEX values below.
     */
    public static final long YOUTH_PLAN_PAY_AS_YOU_GO = 733;

    public static final long YOUTH_PLAN_MONTHLY_FIVTHEEN = 737;
    public static final long YOUTH_PLAN_MONTHLY_TWINTY_FIVE = 739;

    public static final long YOUTH_PLAN_DAILY_ONE = 735;
    public static final long YOUTH_PLAN_DAILY_TWO = 741;

    /**
     * Plan index values, typed as int.
     */
    public static final int PLAN_INDEX_DAILY_ONE = 752;
    public static final int PLAN_INDEX_DAILY_ONE_HALF = 754 ;

    public static final int PLAN_INDEX_MONTHLY_TWINTY = 756;
    public static final int PLAN_INDEX_MONTHLY_THERTY = 758;
    public static final int PLAN_INDEX_MONTHLY_THERTY_FIVE = 760;

}
