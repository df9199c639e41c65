/*
 * Displays a plan confirmation screen built from state held on the AppHelper application object.
 * currentOpendPlan supplies the plan name, description and the four unit texts. plansConstants
 * supplies the plan image and the colour of the name. Either one may be null, and then its part of
 * the screen keeps the layout's defaults. A TelecomGifFragment dialog is shown on top only when
 * hasGift is true.
 */
package vodafone.vis.youth.ui.createaccount;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.data.model.plans.PlanStaticProperitiesModel;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;

public class ConfirmationView extends BaseActivity {
    AppHelper appHelper;
    Bundle data;
    TextView planNameTextView;
    TextView planDescriptionTextView;
    TextView intraCommUnitsTextView;
    TextView outCommunitsTextView;
    TextView socailDataValueTextView;
    TextView nonSocailDataValueTextView;
    Button migratePlanButton;
    YouthPlanItem plans;
    ImageView planImage;
    ImageView backButton;
    PlanStaticProperitiesModel plansConstants;
    boolean hasGift = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast relies on the manifest's application class being AppHelper, which is where the
        // current plan and its constants are read from.
        appHelper = (AppHelper) getApplicationContext();
        View view = getLayoutInflater().inflate(R.layout.confirmation_view, null);
        init(view);
        setActivityView(view);
    }

    private void init(View view) {
        planNameTextView = (TextView) view.findViewById(R.id.textView_plan_name);
        planDescriptionTextView = (TextView) view.findViewById(R.id.textView_plan_description);
        intraCommUnitsTextView = (TextView) view.findViewById(R.id.TextView_intraCommUnits);
        outCommunitsTextView = (TextView) view.findViewById(R.id.TextView_outCommunityUnits);
        socailDataValueTextView = (TextView) view.findViewById(R.id.TextView_social_data_description);
        nonSocailDataValueTextView = (TextView) view.findViewById(R.id.TextView_non_social_data_description);
        migratePlanButton = (Button) view.findViewById(R.id.button_get_plan);
        // The layout's get-plan button is reused, and its label is switched to the confirm text
        // for this screen.
        migratePlanButton.setText(R.string.confirm_btn_txt);
        planImage = (ImageView) view.findViewById(R.id.plan_image_imageView);
        // The plan and its constants are read once, when the views are set up. Later changes on
        // AppHelper do not reach an already open screen.
        plans = appHelper.currentOpendPlan;
        plansConstants = appHelper.plansConstants;
        if (plans != null) {
            planNameTextView.setText(plans.getPlanNameEn());
            planDescriptionTextView.setText(plans.getDescriptionEn());
            intraCommUnitsTextView.setText(plans.getIntraCommUnits());
            outCommunitsTextView.setText(plans.getOutCommunityUnits());
            socailDataValueTextView.setText(plans.getSocialBundleUnits());
            nonSocailDataValueTextView.setText(plans.getNonSocialBundleUnits());
        }
        if (plansConstants != null) {
            // getColorString must be a form Color.parseColor accepts, such as "#RRGGBB". Any other
            // string throws IllegalArgumentException during onCreate.
            planImage.setImageDrawable(getResources().getDrawable(plansConstants.getPlanImageID()));
            planNameTextView.setTextColor(Color.parseColor(plansConstants.getColorString()));
        }
        if (hasGift){
            TelecomGifFragment fragment = new TelecomGifFragment();
            // The dialog is shown with an empty tag through the fragment manager inherited from
            // BaseActivity.
            fragment.show(mFragmentManager,"");

        }
        migratePlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }
}
