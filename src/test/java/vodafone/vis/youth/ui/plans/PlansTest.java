/*
 * Covers browsing the plans. The list is fetched from the server, a row opens the plan's details,
 * and "Get this plan" while logged out sends the user to login after storing the chosen plan in
 * DataStore. A logged-in run checks that the list adapter also carries the subscriber's current
 * plan code. A last test stops the server, holds its port with a BrokenServer, and expects the
 * list to report the failure and close.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vodafone.vis.youth.BrokenServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.login.LoginPagerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the plans: the list from the backend stand-in, a plan's details, and "Get" while logged out. */
@RunWith(RobolectricTestRunner.class)
public class PlansTest {

    private Application app;
    private BackendServer backend;

    @Before
    public void start() throws Exception {
        TestApp.reset();
        backend = TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /**
     * Builds the list screen, lets its fetch settle and returns the adapter; a different adapter
     * type would fail the cast.
     */
    private PlansListAdapter openPlansList() throws Exception {
        YouthPlansListActivity list = Robolectric.buildActivity(YouthPlansListActivity.class).setup().get();
        TestApp.settle();
        return (PlansListAdapter) ((ListView) list.findViewById(R.id.youth_plans_list_view)).getAdapter();
    }

    @Test
    public void loggedOutTheListOpensAPlanAndGettingItAsksForLoginFirst() throws Exception {
        PlansListAdapter adapter = openPlansList();
        assertEquals(9, adapter.getCount());
        // Logged out, the adapter's current-plan object has code 0.
        assertEquals(0, adapter.plansObject.getServiceClassCode());

        // A throwaway ListView serves as the parent; row 2 is the "Monthly 15" plan.
        View row = adapter.getView(2, null, new ListView(app));
        assertEquals("Monthly 15", ((TextView) row.findViewById(R.id.textView_plan_title)).getText().toString());
        // The row's details button starts the details activity, which the test builds from the
        // captured intent.
        row.findViewById(R.id.button_plan_details).performClick();
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanSelectedDetailsActivity.class.getName(), details.getComponent().getClassName());

        PlanSelectedDetailsActivity screen = Robolectric.buildActivity(PlanSelectedDetailsActivity.class, details).setup().get();
        // Plan items are added as child views in order; the first child's description and the
        // second child's title and description are checked.
        LinearLayout items = (LinearLayout) screen.findViewById(R.id.plan_items_details_ll);
        assertEquals("500 minutes and SMS a month to youth numbers",
                ((TextView) items.getChildAt(0).findViewById(R.id.pd_plan_item_desc_tv)).getText().toString());
        assertEquals("Minutes outside the community",
                ((TextView) items.getChildAt(1).findViewById(R.id.pd_plan_item_title_tv)).getText().toString());
        assertEquals("60 min", ((TextView) items.getChildAt(1).findViewById(R.id.pd_plan_item_desc_tv)).getText().toString());

        // Logged out, this button opens the login pager instead of confirmation.
        screen.findViewById(R.id.pd_get_this_plan_btn).performClick();
        assertEquals(LoginPagerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        DataStore dataStore = DataStore.getInstance(app);
        // The flag and the chosen plan are left in DataStore; 737 is the code of the "Monthly 15"
        // row opened above.
        assertTrue(dataStore.isGoToCreateAccountFromMigrate());
        assertEquals(737, dataStore.getSelectedYouthPlan().getServiceClassCode());
    }

    @Test
    public void loggedInTheListCarriesTheSubscribersPlan() throws Exception {
        DataStore.getInstance(app).saveAccountInfoLocally(new LoginControl().login("01022222222", "insider@1"));

        PlansListAdapter adapter = openPlansList();
        assertEquals(9, adapter.getCount());
        // The list still has nine plans, and the adapter now holds this account's plan code, 752.
        assertEquals(752, adapter.plansObject.getServiceClassCode());
    }

    @Test
    public void aDroppedConnectionTellsTheUserAndClosesTheList() throws Exception {
        // The port is read first because stop gives it up, and the broken server takes it over.
        int port = BrokenServer.portOf(backend.baseUrl());
        backend.stop();
        try (BrokenServer network = new BrokenServer(port, null)) {
            YouthPlansListActivity list = Robolectric.buildActivity(YouthPlansListActivity.class).setup().get();
            TestApp.settle();
            assertEquals(app.getString(R.string.connection_fail_msg), ShadowToast.getTextOfLatestToast());
            assertTrue(list.isFinishing());
        }
    }
}
