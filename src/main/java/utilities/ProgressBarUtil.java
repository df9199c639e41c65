package utilities;

import android.graphics.drawable.Drawable;

import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;

public class ProgressBarUtil {
    /**
     * select the sutable color of the Progress bar depending in the progressDone percentage
     *
     * @param percentage is the number of the  progress bar percentage
     */
    public static Drawable getSutableColor(int percentage) {
        // Up to 50 gives the first drawable, 51 to 75 the second, and 76 to 100 the third. Values
        // above 100 fall back to the first, and so do negative values.
        if (percentage <= 50)
            return AppHelper.getAppContext().getResources().getDrawable(R.drawable.progress_first_percentage_color);
        else if (percentage <= 75)
            return AppHelper.getAppContext().getResources().getDrawable(R.drawable.progress_second_percentage_color);
        else if (percentage <= 100)
            return AppHelper.getAppContext().getResources().getDrawable(R.drawable.progress_third_percentage_color);
        else //default to the first color
            return AppHelper.getAppContext().getResources().getDrawable(R.drawable.progress_first_percentage_color);
    }
}
