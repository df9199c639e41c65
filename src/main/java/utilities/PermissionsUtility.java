package utilities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;

/**
 * Keeps a per-permission record in SharedPreferences of whether a request was ever made.
 * shouldShowRequestPermissionRationale returns false both before the first request and after
 * "don't ask again", and this record tells those two apart.
 */
public class PermissionsUtility {
    private static final String PERMISSIONS_ASKED = "permissions_asked";

    /*==================================================================
  * Description    : This method is used to check whether a runtime permission is granted
  *
  * Input Param    :  Activity -> Activity Name
  * Input Param  :  Permission -> name of the permission (READ_CONTACTS - CALL_PHONE - storage)
  *==================================================================*/
    public static boolean isPermissionGranted(final Activity activity, String Permission, final int REQUEST_CODE_ASK_PERMISSIONS) {

        // Returns true only when the permission is already granted. Otherwise it returns false at
        // once, and the result of any request arrives later through onRequestPermissionsResult
        // with REQUEST_CODE_ASK_PERMISSIONS.
        boolean isPermissionGranted = false;
        String message = "";
        //Check permission
        int permissionCheck = PermissionChecker.checkSelfPermission(activity, Permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true; //Permission granted
        } else {
            //check if permission can be neveraskagain it will send false
            //will return true if the user
            //determined that you should show
            //the rationale or false if the user a) denied permission or b)
            // denied permission and select not ask again or c) was never asked
            boolean canBeAskedAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Permission);
            SharedPreferences asked = activity.getSharedPreferences(PERMISSIONS_ASKED, Context.MODE_PRIVATE);
            // No rationale together with an earlier recorded request means the system will not
            // prompt again, so the user is sent to the app settings page instead.
            if (!canBeAskedAgain && asked.getBoolean(Permission, false)) {
                //ask the user to change settings

                // dialog click listener
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //open app setting page
                        Intent startAppInfoSettingsIntent = ScreenManager.startAppActivityInfoDetailsPage();
                        activity.startActivity(startAppInfoSettingsIntent);
                        //ContactsTabActivity Permission fragment need to reload on permission granted
                        if (activity instanceof ContactsTabActivity) {
                            // Only request code 1 from ContactsTabActivity sets the flag that lets
                            // that screen reload its permission fragment.
                            if (REQUEST_CODE_ASK_PERMISSIONS == 1) {
                                ContactsTabActivity.isPermissionDialogShowed = true;
                            }
                        }
                    }
                };

                // dialog click listener
                DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                };

                // The message stays empty for any permission not listed here.
                if (Permission.equals(Manifest.permission.READ_CONTACTS)) {
                    message = "You need to allow access to Contacts";
                } else if (Permission.equals(Manifest.permission.CALL_PHONE)) {
                    message = "You need to allow access to Phone Calls";
                } else if (Permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE) || Permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    message = "You need to allow access to Storage";
                }

                //show dailog
                ScreenManager.ShowConfirmationDialog(activity, message, "Ok", listener,
                        "Cancel", listenerCancel);
            } else {
                //ask for permission
                asked.edit().putBoolean(Permission, true).apply();
                // The flag is written before the request is made, so the next refusal without a
                // rationale counts as permanent.
                ActivityCompat.requestPermissions(activity,
                        new String[]{Permission},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }

        return isPermissionGranted;
    }

    /*==================================================================
    * Description    : This method is used to check whether a runtime permission is granted
    *
    * Input Param    :  Activity -> Activity Name
    * Input Param  :  Permission -> name of the permission
    *==================================================================*/
    public static boolean isPermissionGranted(final Activity activity, String Permission, final int REQUEST_CODE_ASK_PERMISSIONS, final boolean isActivityRequiredFinish) {

        boolean isPermissionGranted = false;

        // This overload shows the Contacts text whatever permission is passed.
        String message = "You need to allow access to Contacts";

        //Check permission
        int permissionCheck = PermissionChecker.checkSelfPermission(activity, Permission);
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true; //Permission granted
        } else {
            //check if permission can be neveraskagain it will send false
            //will return true if the user
            //determined that you should show
            //the rationale or false if the user a) denied permission or b)
            //denied permission and select not ask again or c) was never asked
            boolean canBeAskedAgain = ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Permission);
            SharedPreferences asked = activity.getSharedPreferences(PERMISSIONS_ASKED, Context.MODE_PRIVATE);
            if (!canBeAskedAgain && asked.getBoolean(Permission, false)) {
                //ask the user to change settings

                // dialog click listener
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Unlike the other overload, this does not set the ContactsTabActivity
                        // flag.
                        Intent startAppInfoSettingsIntent = ScreenManager.startAppActivityInfoDetailsPage();
                        activity.startActivity(startAppInfoSettingsIntent);
                    }
                };

                // dialog click listener
                DialogInterface.OnClickListener listenerCancel = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // With isActivityRequiredFinish set, declining to open settings also
                        // closes the activity.
                        if (isActivityRequiredFinish)
                            activity.finish();
                    }
                };

                //show dailog
                ScreenManager.ShowConfirmationDialog(activity, message, "Ok", listener,
                        "Cancel", listenerCancel);
            } else {
                //ask for permission
                asked.edit().putBoolean(Permission, true).apply();
                ActivityCompat.requestPermissions(activity,
                        new String[]{Permission},
                        REQUEST_CODE_ASK_PERMISSIONS);
            }
        }


        return isPermissionGranted;
    }

}
