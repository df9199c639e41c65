/*
 * Shows a thank-you screen for a plan, with one button that closes it and one that jumps to the
 * account screen. onCreate takes the selected plan from the intent extras when there are any,
 * otherwise from DataStore, and then init wires up the two buttons.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;

public class ThanksPlanActivity extends Activity implements View.OnClickListener {

    private LinearLayout itemLL;
    private YouthPlanItem selectedPlanModel;
    private Button pdLaterBtn, myAccountButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        setContentView(R.layout.activity_thanks_plan);
        // Makes the window full width but only as tall as its content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        if (getIntent().getExtras() != null)
            selectedPlanModel = (YouthPlanItem) getIntent().getExtras()
                    .getSerializable(Constant.SELECTED_PLAN_SERIALIZABLE);
        else
            selectedPlanModel = DataStore.getInstance(this)
                    .getSelectedYouthPlan();

        init();
    }

    private void init() {
        pdLaterBtn = (Button) findViewById(R.id.pd_later_btn);
        myAccountButton = (Button) findViewById(R.id.pd_my_account_btn);

        pdLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        myAccountButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The activity itself listens only to myAccountButton; it finishes, clears the
        // ScreenManager stack through removeAllNotBottom and then starts MyAccountActivity.
        if (v == myAccountButton) {
            finish();
            ScreenManager.removeAllNotBottom();
            ScreenManager.startActivity(new MyAccountActivity(), true);
        }
    }
}
