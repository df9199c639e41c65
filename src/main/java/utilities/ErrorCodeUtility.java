/*
 * Turns numeric result codes into localized user-facing messages read from the app's string
 * resources. A single switch picks one resource per code, and several codes share one message. Any
 * code not listed falls to a generic server error message, so every call returns a resource
 * string. Every branch reads resources through the application context from AppHelper, so that
 * context must be available before this is called.
 */
package utilities;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;

public class ErrorCodeUtility {

    public static String getErrorMessage(int ErrorCode) {

        // Every branch, including default, overwrites this value before it is returned.
        String ErrorMsg = "";

        switch (ErrorCode) {
            // Three codes fall through to one shared message, so -997 and -998 both produce the
            // server_error string.
            case -999:
            case -997:
            case -998:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.server_error);
                break;

            // Case order has no effect, because a switch selects by value. A new code can go
            // anywhere, but a duplicate case value will not compile.
            case -101:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.msisdn_does_not_exist);
                break;

            case -10:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.msisdn_already_registered);
                break;

            case -9:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.missing_msisdn_parameter);
                break;

            case -11:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.invalid_activition_key);
                break;

            case -13:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.msisdn_is_data_line_that_need_to_connect_with_in_order_to_register);
                break;
            case -20:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.there_is_pending_registration_request);
                break;

            // The codes from -1111 to -1119 are not listed in order; -1114 and -1115 appear
            // further down among the positive codes.
            case -1111:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.account_is_locked);
                break;
            case -1112:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.invalid_temp_pass);
                break;

            case -1113:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.new_password_must_be_different);
                break;

            case -99:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.failed_to_update);
                break;

            // Positive codes such as 1024, 1025 and 1029 also get their own messages, so the sign
            // alone does not decide whether a code is known here.
            case 1024:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.user_does_not_have_enough_balance);
                break;
            case 1025:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.user_is_already_subscribed);
                break;
            case -1115:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.service_class_not_eligible);
                break;
            case 1029:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.service_is_not_active);
                break;
            case -1116:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.customer_doesnot_exist_on_charging_system);
                break;
            case -1117:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.invalid_input_parameters);
                break;
            case -1118:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.renewal_date_not_reached);
                break;
            case -1114:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.this_request_already_sent_before_for_this_invited_number);
                break;
            case -1119:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.invalid_password);
                break;
            case -100:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.no_data_found);
                break;
            case -1060:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.not_eligaile);
                break;
            case -7001:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.CUSTOMER_MIGRATES_TO_HIS_TARIFF);
                break;
            case -9003:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.CUSTOMER_IS_ON_DAILY_GRACE);
                break;
            case -1009:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.ENTERPRISE_POSTPAID_RYING_MIGRATE);
                break;
            case -1006:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.insufficient_funds);
                break;

            case -119:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.SCRATCH_CARD_WRONG_OR_USED);
                break;

            // Any unlisted code, for example 0 or -5, lands here and gets SERVER_ERROR_MESSAGE.
            // This is a different resource from the server_error string used for -999 to -997.
            default:
                ErrorMsg = AppHelper.getAppContext().getResources().getString(R.string.SERVER_ERROR_MESSAGE);

        }
        return ErrorMsg;


    }
}
