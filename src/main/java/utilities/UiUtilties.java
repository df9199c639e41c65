/*
 * Stateless UI helpers: an API-level check, a two-slice usage ring drawn on a PieGraph with a
 * percentage label and a colour picked by threshold, hiding the soft keyboard, an app-titled
 * confirmation dialog, and an SMS compose intent.
 */
package utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.holographlibrary.PieGraph;
import com.holographlibrary.PieSlice;

import java.text.DecimalFormat;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsagePackageModel;

public class UiUtilties {
    /**
     * Description: This method is used to check the current api version for Uitilties
     *
     *
     **/
    public static boolean isSupportedVersion() {
        // Returns true only for API levels above Honeycomb, so a Honeycomb device itself gets
        // false.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;
    }


    /**
     * method to set pie circle
     *
     */
    public static void setCircleData(Context context, TelecomUsagePackageModel telecomUsageModel, PieGraph pieGraph, TextView textView) {
        // This overload colours the first slice by the remaining share and draws the used share in
        // grey.
        int color = 0;
        float usedPercnetage = 0;
        float remainingPercnetage = 0;
        Resources resources = context.getResources();

        // 210 sets the ring thickness, as the comment in the other overload notes.
        pieGraph.setInnerCircleRatio(210);

        //the most used circle
        PieSlice lastCircle = new PieSlice();
        lastCircle.setColor(resources.getColor(R.color.usage_gray_color));
        PieSlice firstCircle = new PieSlice();
        // The coloured slice is added before the grey one, which fixes their order in the graph.
        pieGraph.addSlice(firstCircle);
        pieGraph.addSlice(lastCircle);
        int total = telecomUsageModel.getTotal();
        int remaining = telecomUsageModel.getRemaining();
        if (total != 0) {
            // Integer division runs before the float assignment: total 3 and remaining 1 give 33
            // and 66, not 33.33 and 66.67. A zero total leaves both at 0, which avoids dividing by
            // zero.
            remainingPercnetage = remaining * 100 / total;
            usedPercnetage = (total - remaining) * 100 / total;
        }
        // The float prints with a decimal part, so the label reads, for example, "33.0 %".
        textView.setText(remainingPercnetage + " %");
        textView.setTextSize(10);
        lastCircle.setValue(usedPercnetage);
        if (remaining == 0) {
            // With nothing remaining, the coloured slice gets 0.01 instead of 0.
            firstCircle.setValue(0.01f);
        } else {
            firstCircle.setValue(remainingPercnetage);
        }
        // Thresholds use the remaining percentage: below 45 is green, below 75 is orange, and 75
        // or above is red.
        if (remainingPercnetage < 45)
            color = resources.getColor(R.color.usage_green_color);
        else if (remainingPercnetage < 75)
            color = resources.getColor(R.color.usage_orange_color);
        else
            color = resources.getColor(R.color.usage_red_color);
        firstCircle.setColor(color);
        if (remaining == 0) {
            // Padding is dropped only when nothing is remaining.
            pieGraph.setPadding(0);
        } else {
            pieGraph.setPadding(1);
        }
    }

    /**
     * Here leftInternetPercentage holds the used share and goes to the coloured slice, while
     * usedPercnetage holds the remaining share and goes to the grey slice.
     */
    public static void setCircleData(Context context, int total, int remaining, PieGraph pieGraph, TextView textView) {
        int color = 0;
        float usedPercnetage = 0;
        Resources resources = context.getResources();

        //Thickness of the circle
        pieGraph.setInnerCircleRatio(210);

        //the most used circle
        PieSlice lastCircle = new PieSlice();
        lastCircle.setColor(resources.getColor(R.color.usage_gray_color));

        //the Left Internet
        PieSlice firstCircle = new PieSlice();

        pieGraph.addSlice(firstCircle);
        pieGraph.addSlice(lastCircle);

        double leftInternetPercentage = 0;
        // Converting to float first avoids the integer truncation of the other overload.
        float totalFloat = total;
        float usedInternetFloat = totalFloat - remaining;
        if (totalFloat != 0) {
            // For total 4 and remaining 1: usedInternetFloat is 3, leftInternetPercentage is 75.0
            // and usedPercnetage is 25.0.
            leftInternetPercentage = usedInternetFloat * 100.0 / totalFloat;
            usedPercnetage = (totalFloat - usedInternetFloat) * 100 / totalFloat;
        }

        // "##.##" shows at most two decimals and drops trailing zeros, so 75.0 becomes "75" and
        // 33.333 becomes "33.33".
        DecimalFormat decimalFormat = new DecimalFormat("##.##");
        textView.setText(decimalFormat.format(leftInternetPercentage) + " %");
        textView.setTextSize(10);

        lastCircle.setValue(usedPercnetage);
        // When nothing is used (remaining equals total), the coloured slice gets 0.01 instead of
        // 0.
        if (usedInternetFloat == 0) {
            firstCircle.setValue(0.01f);
        } else {
            firstCircle.setValue((float) leftInternetPercentage);
        }

        // 75 is not below 75, so the example above turns red.
        if (leftInternetPercentage < 45)
            color = resources.getColor(R.color.usage_green_color);
        else if (leftInternetPercentage < 75)
            color = resources.getColor(R.color.usage_orange_color);
        else
            color = resources.getColor(R.color.usage_red_color);
        firstCircle.setColor(color);

        if (usedInternetFloat == 0) {
            pieGraph.setPadding(0);
        } else {
            pieGraph.setPadding(1);
        }
    }

    public static void hideKeyboard(Activity activity){
        // With no focused view there is no window token to pass, and the keyboard is left as it
        // is.
        View view = activity.getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * show pop up dailog wit the passed msg and listener
     *
     * @param activity  for the current activity
     * @param msg       text message
     * @param positive  positive button text
     * @param negative  negative button text
     * @param listener  Listener interface for generic actions.
     *                  Implement this interface to handle specific actions.
     */
    public static void ShowDialog(final Activity activity, String msg, String positive, String negative, final ActionListner listener) {
        // The dialog is titled with the app name from R.string.app_name.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String appName=activity.getString(R.string.app_name);
        builder.setTitle(appName);
        builder.setMessage(msg);
        // Back and outside taps don't close it; only the two buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener runs before the dialog is cancelled, and the negative button never
                // calls it.
                listener.onItemClicked();
                dialog.cancel();
            }
        });
        builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * sent intent to send SMS
     *
     * @param context of Current scree
     * @param number  to send SMS
     */
    public static void SendSMS(Context context, String number) {
        // The number goes both into the "address" extra and into the smsto: URI, and the body is
        // prefilled with two spaces. startActivity throws ActivityNotFoundException if no app
        // handles the intent.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setType("vnd.android-dir/mms-sms");
        smsIntent.putExtra("address", number);
        smsIntent.setData(Uri.parse("smsto:" + number));
        smsIntent.putExtra("sms_body", "  ");
        context.startActivity(smsIntent);
    }

}
