/*
 * Builds the IN usage screen from one layout. It starts INTelecomUsageTask and, when a model
 * arrives, fills the renewal line and three usage panels. setUsage fills each panel with a title,
 * the remaining amount with its unit, and a pie chart of the remaining amount against the total. A
 * panel whose usage is missing is hidden.
 */
package vodafone.vis.youth.ui.myaccount.myusage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.holographlibrary.PieGraph;

import utilities.UiUtilties;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.telecomeusage.INTelecomUsageModel;
import vodafone.vis.youth.data.model.telecomeusage.UsagePercentageModel;
import vodafone.vis.youth.ui.myaccount.myusage.task.INTelecomUsageTask;

/**
 * Shows the IN plan's usage: voice, data and the chat bundle, each as what is left of its total,
 * and the plan's renewal date.
 */
public class INMyUsageActivity extends BaseActivity {
    private TextView mRenewalTv;
    private View mVoiceView, mDataView, mIMBundleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Names the screen for analytics before any view is built.
        setOmnitureName("IN My Usage Screen", "MyAccount Section");
        // Inflated without a parent because BaseActivity places the view through setActivityView.
        View rootView = getLayoutInflater().inflate(R.layout.activity_inmyusage, null);
        actionBarTitle.setText(getResources().getString(R.string.myusage));
        mRenewalTv = (TextView) rootView.findViewById(R.id.inusage_renewal_tv);
        mVoiceView = rootView.findViewById(R.id.inusage_voice);
        mDataView = rootView.findViewById(R.id.inusage_data);
        mIMBundleView = rootView.findViewById(R.id.inusage_imbundle);
        setActivityView(rootView);
        // Registers this screen so ScreenManager can close it with the rest of the back stack.
        ScreenManager.pushToBackStack(this);

        // Runs once per creation; the views below are filled only when the task calls back on the
        // main thread.
        new INTelecomUsageTask(this, new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object result) {
                // The task calls back with a null model when the reply could not be read.
                if (result != null) {
                    INTelecomUsageModel usage = (INTelecomUsageModel) result;
                    // For example, a renewal date of "15/05" shows as the renewal label, a space,
                    // then "15/05".
                    mRenewalTv.setText(getString(R.string.inusage_renewal) + " " + usage.getRenewalDate());
                    setUsage(mVoiceView, R.string.inusage_voice, usage.getINVoice());
                    setUsage(mDataView, R.string.inusage_data, usage.getINData());
                    setUsage(mIMBundleView, R.string.inusage_imbundle, usage.getINMIBundle());
                }
            }
        }).execute();
    }

    /**
     * Fills one included usage panel. The title is a string resource id, and usage carries the
     * remaining amount, total and unit.
     */
    private void setUsage(View view, int title, UsagePercentageModel usage) {
        if (usage == null) {
            // GONE rather than INVISIBLE, so a plan without this bundle leaves no empty gap.
            view.setVisibility(View.GONE);
            return;
        }
        ((TextView) view.findViewById(R.id.myusage_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.myusage_desc_tv)).setText(getString(R.string.pre_usage_label) + " " + usage.getRemaining() + " " + usage.getUnit());
        // The chart compares the remaining amount with the total, so for 40 left of 100 it shows
        // the remaining share of the whole.
        UiUtilties.setCircleData(this, usage.getTotal(), usage.getRemaining(), (PieGraph) view.findViewById(R.id.piegraph), (TextView) view.findViewById(R.id.txtUnit));
    }
}
