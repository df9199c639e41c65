/*
 * A dialog with a single button that dismisses it, sized to 90% of the screen. onCreate turns the
 * configuration's width and height from dp into pixels using the display density. onCreateView
 * scales those values and applies them to the dialog window before wiring the button.
 */
package vodafone.vis.youth.ui.createaccount;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import vodafone.vis.youth.R;
import vodafone.vis.youth.data.DataStore;

public class TelecomGifFragment extends DialogFragment {
    private DataStore dataStore;
    private Button finish_bt;
        double screenHigth,screenWidth;

    /**
     * The system recreates this fragment through this constructor after process death or
     * rotation; the data store is reached through the host activity.
     */
    public TelecomGifFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            // For example, 360 dp at a density of 3.0 gives 1080.0 px; the height is converted the
            // same way.
            screenWidth=(double)config.screenWidthDp*dm.density;
            screenHigth=(double)config.screenHeightDp*dm.density;
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.telecom_gif_fragment, container, false);
        // dialog takes 90% of the screen size
        screenHigth=screenHigth*0.9;
        // These fields are overwritten with the scaled size, so each onCreateView relies on
        // onCreate having set them fresh. A second scaling of the same values would give 81%: 1080
        // becomes 972, then 874.8.
        screenWidth=screenWidth*0.9;
        // getDialog is non-null only when the fragment is shown as a dialog, as ConfirmationView
        // does with show. The int casts drop the fraction, so 874.8 becomes 874.
        getDialog().getWindow().setLayout((int)screenWidth,(int)screenHigth);
        dataStore = DataStore.getInstance(getActivity());
        finish_bt = (Button) view.findViewById(R.id.finish_bt);
        finish_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        return view;
    }

}
