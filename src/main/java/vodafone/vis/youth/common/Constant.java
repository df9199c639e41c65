/*
 * Collects app-wide constants: bundle and intent keys, screen state numbers, width flags, batch
 * limits, time periods, plan identifiers, and email and password checks. Several fields are
 * mutable statics, such as MOBILE_NUMBER, PASSWORD, CURRENT_STATE and BALANCE_COUNT. Any code in
 * the process can read and change them, so the last writer wins.
 */
package vodafone.vis.youth.common;

import android.text.TextUtils;
import android.util.Patterns;

public class Constant {

    /********************************* Base activity Integers constants ********************************************/
    /**************************************************************************************************************/
    public static final int HALF_WIDTH = 1;
    /**
     * FULL_WIDTH is 2 and HALF_WIDTH is 1. Each uses its own bit, so the two can be combined with
     * | and tested with &.
     */
    public static final int FULL_WIDTH = 1 << 1;

    /******************************** Email pattern *****************************************************************/
    /**************************************************************************************************************/
    public static final boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false without running the pattern.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            // matches() requires the whole sequence to be an address, so text around an address
            // fails.
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Returns true only for at least 8 characters with at least one uppercase letter, one
     * lowercase letter and one digit. "Abcdefg1" passes. "abcdefg1" fails because it has no
     * uppercase letter. A null argument throws NullPointerException when length() is called.
     */
    public static final boolean verifyPassword(String pass) {
        boolean length = false;
        boolean upper = false;
        boolean lower = false;
        boolean digitNumber = false;
        if (pass.length() >= 8) {
            length = true;
        }
        for (int i = 0; i < pass.length(); i++) {
            char ch = pass.charAt(i);
            if (Character.isUpperCase(ch)) {
                // Each flag only becomes true once a matching character is seen and is never
                // reset, so one match anywhere in the string is enough.
                upper = Character.isUpperCase(ch);
            }
            if (Character.isLowerCase(ch)) {
                lower = Character.isLowerCase(ch);
            }
            if (Character.isDigit(ch)) {
                digitNumber = Character.isDigit(ch);
            }

        }
        return length == true && upper == true && lower == true && digitNumber == true;
    }

    /*************************** Base activity constants*******************************************************/
    /**********************************************************************************************************/
    /**
     * Main Screens positions.
     */
    public static final int NOT_LOGED_IN = 0;
    public static final int LOGED_IN_YOUTH = 1;
    public static final int LOGED_IN_NON_YOUTH = 2;
    public static final int LOGED_IN_IN = 3;
    /**
     * Mutable statics that stay null until assigned somewhere in the app.
     */
    public static String MOBILE_NUMBER;
    public static String PASSWORD;
    public static final String BASE_ACTIVITY_BUNDEL = "Base_activty_bundel";
    public static final String BASE_ACTIVITY_SET_FRAGMENT_Name = "Fragment_name";
    /**
     * Key of the tap state of the main screen tabs.
     */
    public static int CURRENT_STATE;
    /**
     * static data strings
     */
    public static String PLAN_NAME = "plan_name";
    /**
     * Specifies the key for the selected plan.
     */
    public static String SELECTED_PLAN_SERIALIZABLE = "plan_object";

    /**
     * Specifies the key for the selected plan property.
     */
    public static String SELECTED_PLAN_PROPERTY_SERIALIZABLE = "plan_UI_object";
    public static final String SERVICE_CLASS_CODE = "service_class_code";

    /************************** Login constants ****************************************************************/
    /************************************************************************************************************/
    public static String MY_PLAN = "my_plan";
    public static String CONTACT_NAME = "Sami";
    public static final String HAS_GIFT = "has_gift";

    /***************************** myContacts constants ******************************************************/
    /***************************************************************************************************************/
    /**
     * Maximum batch size while sending contacts request.
     */
    public static final int CONTACTS_REQUEST_MAX_NUMBER = 100;

    /**
     * Maximum number of times that contacts should try to send
     * the contacts request batches.
     */
    public static final int CONTACT_REUEST_REPEAT_NUM = 5;
    /**
     * 60 * 60 * 24 * 6 * 1000 = 518,400,000 ms, which is six days. It fits in an int, because the
     * int maximum is about 2.1 billion.
     */
    public static final int FAQ_UPDATE_PERIOD = 60 * 60 * 24 * 6 * 1000;

    /****************************** myContacts constants ****************************/
    /*******************************************************************************/
    public static final String CONTACT_OBJECT = "contact";
    public static final String TELECOM_OBJECT = "telecom";
    public static final String SKIP_UPDATE_DIALOG_FLAG = "SKIP_UPDATE_DIALOG_FLAG";
    /**
     * Values placed under EXTRA_FRAGMENT_REQUIRED to choose which fragment opens.
     */
    public static final int EXTRA_FORGET_PASSWORD_FRAGMENT = 1;
    public static final int EXTRA_MOBILE_VALIDATION_FRAGMENT = 2;
    public static final String EXTRA_FRAGMENT_REQUIRED = "fragment_required";
    public static final String POSITION_KEY = "FragmentPositionKey";
    /**
     * The two tab host tags are different strings, so each tab set can be looked up by its own
     * tag.
     */
    public static final String NON_YOUTH_TAB_HOST = "ChildTag2";
    public static final String YOUTH_TAB_HOST = "ChildTag1";
    public static String VERIFICATION_CODE = "verification_code";
    public static String commingFormPlansToLogin = "Comming_Form_Plans_To_Login";

    /*********************************** youth/promotions **********************************************/
    /***********************************************************************************************************/
    public static String PROMOTION_ITEM = "PROMOTION_ITEM";
    public static String PROMOTION_Index = "promotion_index";
    public static String SOCIAL_MEDIA_URL = "https://www.facebook.com/";


    /******************* Youth member *******************************/
    /****************************************************************/
    // youth membership period in milliseconds
    public static final int YOUTH_MEMBER_PERIOD = 3 * 60 * 60 * 1000;
    /**
     * Null until assigned, so readers must allow for null.
     */
    public static String BALANCE_COUNT;

    /**
     * Tariff type strings. Comparisons must match this lowercase spelling exactly.
     */
    public static String YOUTH_DAILY_TARAF = "daily";
    public static String YOUTH_MONTHLY_TARAF = "monthly";
    /**
     * A long, so compare it with long plan ids to avoid narrowing.
     */
    public static final long PAY_AS_YOU_GO_PLAN_ID = 733;
    public static String YOUTH_GRACE = "grace";

    /**
     * Package name and page of a separate app. The URL is absolute and is not built from the
     * backend base URL.
     */
    public static String MAZZIKA_APP_PACKAGE="com.mazika.vodafone.android";
    public static String MAZZIKA_URL="http://mazika.com/builds/mazika-in/";
}
