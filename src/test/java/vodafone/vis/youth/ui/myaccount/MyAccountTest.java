/*
 * Checks the My account grid: which tiles appear for each account, and which screen each tile
 * opens. logIn saves an account directly through LoginControl and DataStore without any screen, so
 * a new MyAccountActivity reads that account when it is built. tap finds a tile by its title text
 * and clicks it through the grid adapter, and started drains the next started intent.
 * EditProfileTest reuses logIn. The accounts differ by number: the youth account 01011111111,
 * 01022222222 with Bundles, and 01033333333 with only Edit my profile.
 */
package vodafone.vis.youth.ui.myaccount;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.InternalWebBrowser;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.common.AppHelper;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.category.Category;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.ui.dashboard.DashBoardItemsAction;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.myaccount.thresholds.ThresholdsActivity;
import vodafone.vis.youth.ui.plans.PlanSelectedDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /** Logs in through the app's login call and keeps the account as the login screen does. */
    public static void logIn(String msisdn, String password) throws Exception {
        // The login call talks to the backend, so a started backend and a network must be set
        // first; a newer save replaces the stored account.
        DataStore.getInstance(AppHelper.getAppContext()).saveAccountInfoLocally(new LoginControl().login(msisdn, password));
    }

    /** Taps the My account tile with this title. */
    public static void tap(MyAccountActivity activity, int title) {
        // Matching goes by displayed title, so a renamed string resource leaves no tile to find
        // and fails the test instead.
        GridView grid = (GridView) activity.findViewById(R.id.myaccount_gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((Category) grid.getAdapter().getItem(i)).getTitle().equals(activity.getString(title))) {
                // Clicks using the adapter's view for that position, as a real grid tap passes its
                // child view.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
                return;
            }
        }
        // Reached only when no tile's title matches.
        fail("no tile " + activity.getString(title));
    }

    /** The screen the app started last. */
    public static Intent started() {
        // Each call consumes one intent, so a second call without a new start returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Lists the tile titles in adapter order; the tests compare that list as a string.
     */
    private static List<String> tiles(MyAccountActivity activity) {
        GridView grid = (GridView) activity.findViewById(R.id.myaccount_gridView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((Category) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void gridFollowsCustomerTypeAndLoginState() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn("01011111111", "youth@123");
        // The dashboard's My account tile logs in again, then opens the screen.
        DashBoardItemsAction.getInstance().setItemAction(DashBoardItemsAction.MY_ACCOUNT_ITEMS_ACTIVITY,
                Robolectric.buildActivity(Activity.class).setup().get());
        TestApp.settle();
        Intent intent = started();
        assertEquals(MyAccountActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent that was started, so it gets any extras the action
        // attached.
        MyAccountActivity youth = Robolectric.buildActivity(MyAccountActivity.class, intent).setup().get();
        // The title keeps its surrounding spaces, " Mona ", so the name is padded when it is
        // shown.
        assertEquals(" Mona ", ((TextView) youth.findViewById(R.id.myaccount_title)).getText().toString());
        assertEquals("[My usage, My balance, Data thresholds, My plan, Edit my profile]", tiles(youth).toString());

        // Saving a second account replaces the first, and a screen built after that shows only
        // Edit my profile.
        logIn("01033333333", "plain@123");
        MyAccountActivity postpaid = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("[Edit my profile]", tiles(postpaid).toString());
    }

    @Test
    public void inCustomerOpensMyPlanAndBundles() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn("01022222222", "insider@1");
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // This account gets Bundles and no Data thresholds, unlike the youth account.
        assertEquals("[My usage, Bundles, My balance, My plan, Edit my profile]", tiles(activity).toString());

        tap(activity, R.string.myplan);
        // The My plan tap does background work before it starts the plan screen.
        TestApp.settle();
        Intent plan = started();
        assertEquals(PlanSelectedDetailsActivity.class.getName(), plan.getComponent().getClassName());
        // The plan passed on is the one with service class code 752, and the MY_PLAN flag marks it
        // as the user's current plan.
        assertEquals(752L, ((YouthPlanItem) plan.getSerializableExtra(Constant.SELECTED_PLAN_SERIALIZABLE)).getServiceClassCode());
        assertTrue(plan.getBooleanExtra(Constant.MY_PLAN, false));

        tap(activity, R.string.bundle_txt);
        // No settle is needed here; the Bundles tap starts the browser at once.
        Intent bundles = started();
        assertEquals(InternalWebBrowser.class.getName(), bundles.getComponent().getClassName());
        assertEquals("http://bundles.example/internet", bundles.getStringExtra("url"));
    }

    @Test
    public void aRecycledTileOpensItsOwnEntry() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        logIn("01011111111", "youth@123");
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.myaccount_gridView);
        // The grid hands the view of "My usage" (position 0) back to the adapter for "Data thresholds".
        View recycled = grid.getAdapter().getView(2, grid.getAdapter().getView(0, null, grid), grid);
        // The click gives position 2 with a view first built for position 0.
        grid.performItemClick(recycled, 2, 0);
        // Thresholds opens, so the screen chosen follows the position, not whatever tile the
        // recycled view showed before.
        assertEquals(ThresholdsActivity.class.getName(), started().getComponent().getClassName());
    }
}
