/*
 * Shows the youth plan list. onCreate inflates the layout, and init sets the title, registers the
 * screen with ScreenManager and, when the device is online, runs YouthPlansTask. The task's
 * callback stores the result and installs a PlansListAdapter. When offline, the screen closes at
 * once. The loaded model is kept across state saves, and onDestroy cancels a task that has not
 * finished.
 */
package vodafone.vis.youth.ui.plans;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import vodafone.vis.youth.BaseActivity;
import vodafone.vis.youth.R;
import vodafone.vis.youth.ScreenManager;
import vodafone.vis.youth.common.AsyncCallBack;
import vodafone.vis.youth.data.model.plans.YouthPlans;
import vodafone.vis.youth.ui.plans.tasks.YouthPlansTask;

public class YouthPlansListActivity extends BaseActivity {

    private YouthPlans youthPlansListModel;
    private ListView youthPlansListView;
    private View plasListView;
    private Button planDetailsBtn;
    YouthPlansTask youthPlansTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOmnitureName("IN Youth Plans List Screen", "Plans Section");
        // Inflated with no parent and handed to setActivityView in init; init also needs this view
        // to find the list.
        plasListView = getLayoutInflater().inflate(
                R.layout.activity_youth_plans_list, null);
        init();

    }

    private void init() {

        actionBarTitle.setText(getResources().getString(R.string.dash_youth_txt));

        youthPlansListView = (ListView) plasListView
                .findViewById(R.id.youth_plans_list_view);
        setActivityView(plasListView);

        ScreenManager.pushToBackStack(this);

        // Fetch from network
        if (ScreenManager.isOnline()) {
            youthPlansTask = new YouthPlansTask(YouthPlansListActivity.this,
                    new AsyncCallBack() {
                        @Override
                        public void onAsyncTaskFinished(Object object) {
                            // The adapter is created only here, once the task delivers its result;
                            // until then the list stays empty.
                            youthPlansListModel = (YouthPlans) object;
                            youthPlansListView
                                    .setAdapter(new PlansListAdapter(youthPlansListModel, YouthPlansListActivity.this));

                        }
                    });
            youthPlansTask.execute();
        } else {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores null if the task has not delivered a result yet.
        outState.putSerializable("youth_plans_list", youthPlansListModel);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Only restores the field; the list view is filled by the fetch that init starts again
            // in onCreate.
            youthPlansListModel = (YouthPlans) savedInstanceState
                    .getSerializable("youth_plans_list");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a pending or running task is cancelled, with interruption allowed; a finished task
        // is left alone.
        if(youthPlansTask != null && (youthPlansTask.getStatus() == AsyncTask.Status.RUNNING
                || youthPlansTask.getStatus() == AsyncTask.Status.PENDING)){
            youthPlansTask.cancel(true);
            finish();
        }
        // Removes the entry pushed in init, found by class name, without calling finish again.
        ScreenManager.removeActivityFromStackWithoutFinish(YouthPlansListActivity.class.getName());
    }
}
