/*
 * Shows the youth plan's usage as a list of four rows: intra-community minutes, out-of-community
 * minutes, social data and non-social data. TelecomUsageTask loads the usage, which is stored in
 * the shared TelecomUsageModel instance. setUsageList then pairs each remaining amount with the
 * matching total from the current youth plan. Both sides arrive as text and are turned into whole
 * numbers by toInt.
 */
package vodafone.vis.youth.ui.myaccount.myusage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsageModel;
import vodafone.vis.youth.data.model.telecomeusage.TelecomUsagePackageModel;
import vodafone.vis.youth.ui.myaccount.myusage.task.TelecomUsageTask;

/**
 * Shows what is left of the youth plan: one row per unit of the plan, the remaining amount out of
 * the plan's total.
 */
public class MyUsageActivity extends BaseActivity {
    private ListView mUsageListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN My Usage Screen", "MyAccount Section");
        View rootView = getLayoutInflater().inflate(R.layout.activity_myusage, null);
        // Uses the same title as the IN usage screen.
        actionBarTitle.setText(getResources().getString(R.string.myusage));
        mUsageListView = (ListView) rootView.findViewById(R.id.myusage_listview);
        setActivityView(rootView);
        // Added to ScreenManager's back stack so it is closed with the other screens.
        ScreenManager.pushToBackStack(this);

        new TelecomUsageTask(this, new AsyncCallBack() {
            @Override
            public void onAsyncTaskFinished(Object result) {
                // Kept in the shared model, where the thresholds screen reads it too.
                TelecomUsageModel.getInstance().setModelObject((TelecomUsageModel) result);
                // Reads back the shared instance rather than the raw result, so the list shows
                // whatever the store now holds.
                setUsageList(TelecomUsageModel.getInstance());
            }
        }).execute();
    }

    private void setUsageList(TelecomUsageModel usage) {
        // Without a current plan a fresh YouthPlanItem supplies the totals, so the rows still
        // build.
        YouthPlanItem plan = usage.getCurrentYouthPlanModel() == null ? new YouthPlanItem() : usage.getCurrentYouthPlanModel();
        String minutes = getString(R.string.usage_unit_minutes);
        String mb = getString(R.string.usage_unit_mb);
        ArrayList<TelecomUsagePackageModel> packages = new ArrayList<TelecomUsagePackageModel>();
        // Each row holds the remaining and total units; for example, remaining "120" of a plan's
        // "300" gives a row of 120 out of 300 minutes.
        packages.add(new TelecomUsagePackageModel(getString(R.string.usage_intra_comm),
                toInt(usage.getRemainingIntraCommUnits()), toInt(plan.getIntraCommUnits()), minutes));
        packages.add(new TelecomUsagePackageModel(getString(R.string.usage_out_comm),
                toInt(usage.getRemainingOutCommunityUnits()), toInt(plan.getOutCommunityUnits()), minutes));
        packages.add(new TelecomUsagePackageModel(getString(R.string.usage_social_data),
                toInt(usage.getRemainingSocialBundleUnits()), toInt(plan.getSocialBundleUnits()), mb));
        packages.add(new TelecomUsagePackageModel(getString(R.string.usage_non_social_data),
                toInt(usage.getRemainingNonSocialBundleUnits()), toInt(plan.getNonSocialBundleUnits()), mb));
        // A new adapter replaces the list's contents on each callback.
        mUsageListView.setAdapter(new MyUsageAdapter(packages));
    }

    /**
     * The units come as text; a missing or non-numeric one counts as 0.
     */
    private static int toInt(String units) {
        try {
            // Trims first, so " 45 " gives 45. Text such as "12.5" or "" throws
            // NumberFormatException and yields 0.
            return units == null ? 0 : Integer.parseInt(units.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
