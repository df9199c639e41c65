/*
 * Provides static helpers used across the app to open screens, show dialogs and track open
 * activities. Screen starts build an Intent from the class of a passed activity instance and fire
 * it from the application context, often gated by isOnline, which toasts when there is no
 * connection. The showDialogMessage helpers share one static AlertDialog field that their OK
 * buttons dismiss. The back-stack helpers read and change AppHelper.InBackStack, a list whose last
 * element is treated as the top, and most of them finish each activity they drop. logoutUser ties
 * these together: it either refreshes the stored token and reloads the screen, or, after a dialog,
 * clears user data and returns to the dashboard.
 */
package vodafone.vis.youth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utilities.NetworkConnectivityUtility;
import utilities.ToastUtil;

import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.token.MsisdnToken;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;
import vodafone.vis.youth.ui.dashboard.MazzikaController;
import vodafone.vis.youth.ui.splash.task.MsisdnTokenTask;

/**
 * Mostly static; the single object from getInstance is only needed for showConfirmationDialog and
 * its result field.
 */
public class ScreenManager {
	private static ScreenManager instance = null;

	private  ScreenManager(){

	}
	
	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static ScreenManager getInstance(){
		if(instance == null)
			instance = new ScreenManager();
		return instance;

	}
    /**
     * Returns the connectivity check unchanged; on false it also shows the no-internet toast, so
     * callers that gate on it need not warn the user themselves.
     */
    public static boolean isOnline() {
        boolean isOnline = NetworkConnectivityUtility.isConnected(AppHelper.getAppContext());
        if (!isOnline)
            ToastUtil.ShowToast(AppHelper.getAppContext().getResources().getString(R.string.no_internet_access), AppHelper.getAppContext());
        return isOnline;
    }




    /**
     * this static method starts the internal WebBrowser page, given in param url
     *
     * @param url
     */
    public static void startInternetActivity(String url) {
        if (isOnline()) {

            // The browser object is created only so its class can name the target; Android builds
            // a fresh instance from the Intent, so only the url extra reaches the screen that
            // opens.
            InternalWebBrowser webBrowser = new InternalWebBrowser();

            Bundle locator = new Bundle();
            locator.putString("url", url);
            startActivity(webBrowser, locator);

        }
    }


    public static void startInternetActivity(String url,String titleName) {
        if (isOnline()) {

            // The title passed to this constructor stays with this throwaway object; the screen
            // that opens gets the title only through the titleName extra below.
            InternalWebBrowser webBrowser = new InternalWebBrowser(titleName);

            Bundle locator = new Bundle();
            locator.putString("url", url);
            locator.putString("titleName",titleName);
            startActivity(webBrowser, locator);

        }
    }

    public static void startInternet3GActivity(String url) {
        // isOnline is not called here, so when the mobile check fails only the 3G message is
        // shown, never the general no-internet toast.
        if (NetworkConnectivityUtility.isConnectedMobile(AppHelper.getAppContext())) {

            InternalWebBrowser webBrowser = new InternalWebBrowser();

            Bundle locator = new Bundle();
            locator.putString("url", url);
            startActivity(webBrowser, locator);

        }else{
            ToastUtil.ShowToast(AppHelper.getAppContext().getResources().getString(R.string.no_internet_3g_access), AppHelper.getAppContext());
        }
    }


    /**
     * this static method opens the live page in an external browser
     */
    public static void startLiveActivity() {
        // Opens a fixed address in whatever app handles ACTION_VIEW; when offline nothing happens
        // beyond isOnline's toast.
        if (isOnline()) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com.eg/"));
            // NEW_TASK is required because the start is made from the application context, which
            // is not an activity; without it Android throws at startActivity.
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppHelper.getAppContext().startActivity(browserIntent);

        }
    }

    /**
     * this static method starts the activity given in param activity
     * without restrict condition for IsOnline
     * @param activity
     */
    public static void startActivity(Activity activity,int flag,Context context) {
        // Only the class of the passed instance is used. flag replaces every flag on the Intent,
        // so when context is not an Activity the caller must include FLAG_ACTIVITY_NEW_TASK.
        Class activityClass = activity.getClass();
        Intent intent = new Intent(context, activityClass);
        intent.setFlags(flag);
        context.startActivity(intent);
    }

    /**
     * this static method starts the activity given in param activity
     * without restrict condition for IsOnline
     * @param activity
     */
    public static void startActivity(Activity activity) {
        Class activityClass = activity.getClass();
        Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
        // NEW_TASK allows the start from the application context; CLEAR_TOP closes any activities
        // above an existing instance of this class in the task; NO_ANIMATION skips the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppHelper.getAppContext().startActivity(intent);
    }

    /**
     * this static method starts the activity given in param activity
     * without restrict condition for IsOnline
     *
     * @param activity
     */
    public static void startActivity(FragmentActivity activity) {
        // Same behaviour as the Activity overload; a FragmentActivity argument selects this
        // overload because it is the more specific type.
        Class activityClass = activity.getClass();
        Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppHelper.getAppContext().startActivity(intent);
    }

    /**
     * this static method starts the activity given in param activity
     * only if there is InternetConnection
     *
     * @param activity
     * @param item
     */
    public static void startActivity(Activity activity, Serializable item) {
        // The item travels as a Serializable extra under the key item; when offline nothing is
        // started.
        if (isOnline()) {
            Class activityClass = activity.getClass();
            Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("item", item);
            AppHelper.getAppContext().startActivity(intent);
        }
    }

    /**
     * this static method starts the activity given in param activity;
     * when isOnline is true it starts only if there is InternetConnection
     *
     * @param activity
     * @param locator
     * @param isOnline
     */
    public static void startActivity(Activity activity, Bundle locator,
                                     Boolean isOnline) {
        // The Intent is built before the check, so locator's extras are copied in even when the
        // start is then skipped.
        Class activityClass = activity.getClass();
        Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtras(locator);
        // isOnline here is the Boolean parameter and isOnline() the static connectivity check;
        // true means start only when connected, false means start at once. A null Boolean throws
        // when unboxed.
        if (isOnline) {
            if (isOnline && isOnline()) {
                AppHelper.getAppContext().startActivity(intent);
            }
        } else
            AppHelper.getAppContext().startActivity(intent);
    }

    /**
     * this static method starts the activity given in param activity;
     * when isOnline is true it starts only if there is InternetConnection
     */
    public static void startActivity(Activity activity, Boolean isOnline) {

        Class activityClass = activity.getClass();
        Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Same gating as the Bundle overload, without extras: true waits on the connectivity
        // check, false starts right away.
        if (isOnline) {
            if (isOnline && isOnline()) {
                AppHelper.getAppContext().startActivity(intent);
            }
        } else
            AppHelper.getAppContext().startActivity(intent);
    }

    /**
     * this static method starts the activity given in param activity
     * without restrict condition for IsOnline
     *
     * @param activity
     */
    public static void startActivity(Activity activity, Bundle locator) {
        Class activityClass = activity.getClass();
        Intent intent = new Intent(AppHelper.getAppContext(), activityClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // A null locator is allowed here and simply adds no extras.
        if(locator != null)
            intent.putExtras(locator);
        AppHelper.getAppContext().startActivity(intent);
    }


    /**
     * msg is a string resource id, resolved by setMessage(int); the title is always the
     * error_message string.
     */
    public static void showDialogMessage(Context context, int msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.error_message);
        dialog.setMessage(msg);
        dialog.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Dismisses whatever dialog the shared alert field holds at the time of the press,
                // which is the one most recently created by any of the three showDialogMessage
                // overloads.
                alert.dismiss();
            }
        });
        alert = dialog.create();
        alert.show();

    }

    /**
     * Shared by all three showDialogMessage overloads; each call overwrites it with the dialog it
     * creates.
     */
    private static AlertDialog alert = null;

    public static void showDialogMessage(Context context, String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.error_message);
        dialog.setMessage(msg);
        dialog.setPositiveButton(context.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                alert.dismiss();
            }
        });
        alert = dialog.create();
        alert.show();

    }


    /**
     * Shows no title. cancelListener runs when the dialog is cancelled, for example by the back
     * key, and not when the button dismisses it, since a dismiss does not count as a cancel.
     */
    public static void showDialogMessage(Context context, String msg,
                                         String buttonTitle, DialogInterface.OnCancelListener cancelListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(msg);
        dialog.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                alert.dismiss();
            }
        });
        dialog.setOnCancelListener(cancelListener);
        alert = dialog.create();
        alert.show();

    }


    public static void startDialCallActivity(String telePhone, Context context) {
        // telePhone is appended to tel: as given. ACTION_CALL places the call without a confirm
        // step and needs the CALL_PHONE permission, unlike startDialer below.
        Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                + telePhone));

        context.startActivity(callIntent);
    }

    public static void startDialer(String telePhone, Context context) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to press
        // call.
        Intent dial = new Intent(Intent.ACTION_DIAL);
        dial.setData(Uri.parse("tel:" + telePhone));
        context.startActivity(dial);
    }

    /**
     * Check if the passed intent is available or not (exists)
     *
     * @param intent
     * @return boolean
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {

        // True when at least one activity accepts the intent in the default category, false for an
        // empty list. Checking first avoids the exception startActivity throws when nothing
        // matches.
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (list.size() > 0) {
            return true;
        }

        return false;
    }


    /**
     * Only a positive button; a null listener still lets the button close the dialog. The local
     * alert shadows the static field, so this dialog does not change the one the showDialogMessage
     * buttons dismiss.
     */
    public static void ShowConfirmationDialog(Context context, String msg, String btnConfirmText, DialogInterface.OnClickListener listener)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(btnConfirmText,listener);
        AlertDialog alert = builder.create();
        alert.show();
    }



    /*
     * Back stack handling
     */

    public static void pushToBackStack(Activity myActivity) {
        // Appends, so the newest activity is the last element and counts as the top.
        AppHelper.InBackStack.add(myActivity);
    }

    public static void popFromBackStack() {
        // Finishes the top activity, then drops it from the list; an empty list is left as is.
        int size = AppHelper.InBackStack.size();
        if (size > 0) {

            AppHelper.InBackStack.get(size - 1).finish();
            AppHelper.InBackStack.remove(size - 1);

        }
    }

    public static void removeAllNotTop() {
        // Needs a non-empty list; on an empty one get(-1) throws. Example: [A, B, C] finishes B
        // and A and leaves [C].
        Activity temp = AppHelper.InBackStack.get(AppHelper.InBackStack
                .size() - 1);
        for (int i = AppHelper.InBackStack.size() - 2; i >= 0; i--) {
            AppHelper.InBackStack.get(i).finish();
        }
        AppHelper.InBackStack.clear();
        AppHelper.InBackStack.add(temp);
    }

    public static void removeAllNotBottom() {
        // Needs a non-empty list, or get(0) throws. Example: [A, B, C] finishes B and C and leaves
        // [A].
        Activity temp = AppHelper.InBackStack.get(0);
        for (int i = 1; i < AppHelper.InBackStack.size(); i++) {
            AppHelper.InBackStack.get(i).finish();
        }
        AppHelper.InBackStack.clear();
        AppHelper.InBackStack.add(temp);

    }

    public static void removeAllFromStack() {

        // Finishes each tracked activity from bottom to top, then empties the list in one step, so
        // no index shifts during the loop.
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {
            AppHelper.InBackStack.get(i).finish();
        }
        AppHelper.InBackStack.clear();
    }


    public static int getBackStackSize() {
        return AppHelper.InBackStack.size();
    }


    public static void removeActivityFromBackStack(String activityName) {
        //loop on the activity stack
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {

            // Matches on the fully qualified class name from getName, so activityName must include
            // the package; every match is finished and removed.
            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                AppHelper.InBackStack.get(i).finish();
                // Removing shifts later entries down one index, so i steps back to check the
                // entry that slid into it.
                AppHelper.InBackStack.remove(i--);
            }
        }
    }

    public static void removeDuplicatedActivityFromBackStack(String activityName) {
        //loop on the activity stack
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {

            // Behaves exactly like removeActivityFromBackStack: every entry of this class is
            // finished and removed, the first one included.
            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                AppHelper.InBackStack.get(i).finish();
                AppHelper.InBackStack.remove(i--);
            }
        }
    }

    public static Activity getActivityFromBackStack(String activityName) {
        //loop on the activity stack
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {

            // Returns the matching entry nearest the bottom, or null when none matches; the list
            // is not changed.
            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                return AppHelper.InBackStack.get(i);

            }
        }
        return null;
    }

    /**
     * The loop runs from size-2 down to 1, so the top and the bottom entry are never checked.
     * Going backwards means a removal only shifts entries already visited. Example: [A, X, X, X]
     * with X removes indices 2 and 1, leaving [A, X].
     */
    public static void removeDuplicatedActivityNotTopFromBackStack(String activityName) {
        //loop on the activity stack
        for (int i = AppHelper.InBackStack.size()-2; i > 0; i--) {

            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                AppHelper.InBackStack.get(i).finish();
                AppHelper.InBackStack.remove(i);
            }
        }
    }


    /**
     * Example: [A, B, A, C] with A keeps the A at index 0 and finishes B, the second A and C,
     * leaving [A].
     */
    public static void removeAllExceptActivity(String activityName) {
        //loop on the activity stack, keeping only the first matching one
        Activity temp = null;
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {

            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                if (temp == null)
                    temp = AppHelper.InBackStack.get(i);
                else
                    AppHelper.InBackStack.get(i).finish();

            } else {
                AppHelper.InBackStack.get(i).finish();
            }
        }
        AppHelper.InBackStack.clear();
        // When nothing matched, the list is left empty.
        if (temp != null)
            AppHelper.InBackStack.add(temp);
    }



    public static Activity getTopActivityItemFromStack() {
        // Returns the last element without removing it; on an empty list get(-1) throws.
        return AppHelper.InBackStack.get(AppHelper.InBackStack.size() - 1);

    }

    public static Activity popAndGetTopActivityItemFromStack() {
        // Finishes and removes the top, then returns the new top. The list needs at least two
        // entries; with one or none the second get runs on an empty list and throws.
        popFromBackStack();
        return AppHelper.InBackStack.get(AppHelper.InBackStack.size() - 1);
    }

    public static ArrayList<Activity> getBackStackSet(){
        // Returns the shared list itself, so changes made by the caller alter the tracked stack.
        return AppHelper.InBackStack;
    }

    public static void removeActivityFromStackWithoutFinish(String activityName){
        //loop on the activity stack
        for (int i = 0; i < AppHelper.InBackStack.size(); i++) {

            if (activityName.equals(AppHelper.InBackStack.get(i).getClass()
                    .getName()))
            {
                // Only the first match from the bottom is removed, and it is not finished, so that
                // activity stays open but is no longer tracked.
                AppHelper.InBackStack.remove(i);
                break;
            }
        }
    }


    public static void logoutUser(final Context con) {
        // The token refresh runs only when a mobile data connection is present and a token is
        // already stored; any other case shows the invalid-login dialog.
        if (NetworkConnectivityUtility.isConnectedMobile(AppHelper.getAppContext())
                && DataStore.getInstance(con).getMsisdnToken() != null) {
            MsisdnTokenTask token = new MsisdnTokenTask(con, new AsyncCallBack() {

                        @Override
                        public void onAsyncTaskFinished(Object response) {
                            // A null response changes nothing and shows no message. On success con
                            // must be an Activity: it is finished and a new instance of its class
                            // is started with the standard flags, reloading that screen.
                            if (response != null) {
                                MsisdnToken msisdnToken = (MsisdnToken) response;
                                DataStore.getInstance(con).
                                        setMsisdnToken(msisdnToken);
                                ((Activity)con).finish();
                                startActivity((Activity)con);
                            }
                        }
                    }
            );
            token.execute();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(con).create();
            alertDialog.setTitle(con.getResources().getString(R.string
                    .invalid_login_title));
            alertDialog.setMessage(con.getResources().getString(R.string
                    .invalid_login_message));
            alertDialog.setButton(con.getResources().getString(R.string
                            .invalid_login_ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Clears the stored user data and sets the logged-out state, opens the
                            // dashboard, then removes the stored object, the token and the
                            // controller's static instance.
                            DataStore.getInstance(con).removeAllUserData(con);
                            DataStore.getInstance(con).setLoginState(DataStore.NOT_LOGGEDIN);
                            ScreenManager.startActivity(new DashboardActivity());
                            DataStore.removeMazzikaObject(con);
                            DataStore.getInstance(con).setMsisdnToken(null);
                            MazzikaController.instance = null;
                        }
                    });
            // Not cancelable, so the back key cannot close it; the only way out is the button that
            // logs the user out.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }


    /**
     * Looks up another installed app by a fixed package name rather than this app's own.
     */
    public static String getMazikaAppVersion(Context context) {
        PackageInfo infos=null;
        PackageManager manager = context.getPackageManager();
        try{
            // If the package is not installed, the exception is printed and null is returned.
            infos = manager.getPackageInfo("com.mazika.vodafone.android", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The version name when the package was found, otherwise null.
        return infos != null ? infos.versionName : null;
    }



    /**
     * Two-button variant; either listener may be null, in which case that button just closes the
     * dialog. Like the one-button form, it uses a local dialog variable, not the shared field.
     */
    public static void ShowConfirmationDialog(Context context, String msg, String btnConfirmText, DialogInterface.OnClickListener Listener, String btnCancelText, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(msg);
        builder.setPositiveButton(btnConfirmText, Listener);
        builder.setNegativeButton(btnCancelText, cancelListener);
        AlertDialog alert = builder.create();
        alert.show();
    }




    /**
     * Only builds the Intent; the caller must start it. On API 9 or later it is the system
     * app-details action with data package:pkg; on API 8 an explicit settings class with the
     * package in the pkg extra; below that the same class with a longer extra key.
     */
    public static Intent startAppActivityInfoDetailsPage() {
        String pkg = AppHelper.getAppContext().getPackageName();
        Intent intent = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
            intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("package:" + pkg));
        } else if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.FROYO) {

            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("pkg", pkg);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", pkg);
        }
        return intent;
    }



    public static void hideSoftKeyboard(Activity activity) {
        // The keyboard service is looked up from the passed activity; the window token of its
        // focused view picks which input to hide.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // getCurrentFocus() returns null when no view has focus, and then no keyboard is open.
        if (activity.getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * This field is shared by every call on the one instance. Each call resets it, so it holds 1
     * only once the confirm button of the latest dialog is pressed.
     */
    private int result=-1;

    public int showConfirmationDialog(String message, final Context con) {
        result=-1;
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);

        // Setting Dialog Message
        alertDialog.setMessage(message);
        alertDialog.setTitle(con.getResources().getString(R.string.confirmation_view_title_txt));
        // on pressing the confirm button
        alertDialog.setPositiveButton(con.getResources().getString(R.string.confirm_btn_txt), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

               // This only changes the field. It does not change the value this call already
               // returned.
               result=1;

            }
        });

        // on pressing the cancel button
        alertDialog.setNegativeButton(con.getString(R.string.cancel_btn_txt), new DialogInterface.OnClickListener() {
            // Cancel closes the whole screen that showed the dialog, not only the dialog; con must
            // be an Activity or this cast throws ClassCastException on the press.
            public void onClick(DialogInterface dialog, int which) {
                ((Activity) con).finish();
            }
        });

        // Showing Alert Message
        alertDialog.create().show();
        // show() does not wait for a button press, so the value returned is always -1 (no choice
        // yet); a caller that needs the choice has to use a dialog with button listeners.
        return result;
    }
}
