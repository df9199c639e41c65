/*
 * Shows a two-button confirmation dialog for an activity and passes each button press to a
 * caller-supplied HandleActions callback. The constructor only stores the texts and the callback;
 * nothing appears until createDailog is called, and each call builds and shows a new dialog.
 */
package utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class DialogUtil {

    String postiveKeyString;
    String CancleKeyString;
    String massageString;
    String titleString;
    HandleActions actions;

    public interface HandleActions {
        void positiveHandle();

        void cancleHandle();
    }

    Activity activity;

    public DialogUtil(Activity activity, String postiveKeyString, String cancelKeyString, String massage, String title, HandleActions actions) {

        this.activity = activity;
        this.postiveKeyString = postiveKeyString;
        this.CancleKeyString = cancelKeyString;
        this.massageString = massage;
        this.titleString = title;
        this.actions = actions;
    }


    public void createDailog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(titleString);
        // The dialog is non-cancelable, so a back press or a touch outside does not close it; it
        // ends only through one of the two buttons.
        builder.setMessage(massageString).setCancelable(
                false).setPositiveButton(postiveKeyString,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        actions.positiveHandle();
                    }
                })
                .setNegativeButton(CancleKeyString, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The callback runs before cancel(), so it is invoked while the dialog is
                        // still showing.
                        actions.cancleHandle();
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
