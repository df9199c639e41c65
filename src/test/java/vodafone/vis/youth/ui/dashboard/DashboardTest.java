/*
 * Checks the home screen against the local backend: which screen each tile, menu-bar button and
 * slide-menu row opens when logged out and logged in, logging out, the fan count and promotions it
 * shows, and the promotions after a failed refresh. Each test builds the screen with dashboard().
 * It settles the startup work and empties the started-activity queue, so opened() then reports
 * only the launch the following tap causes. Tiles are found by their visible title with a
 * depth-first text search. setUp and tearDown reset the app so a login from one test doesn't reach
 * the next.
 */
package vodafone.vis.youth.ui.dashboard;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import vodafone.vis.youth.BrokenServer;
import vodafone.vis.youth.InternalWebBrowser;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.promotions.PromotionItem;
import vodafone.vis.youth.ui.contacts.ContactsTabActivity;
import vodafone.vis.youth.ui.faqupdate.FAQActivity;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.login.LoginPagerActivity;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;
import vodafone.vis.youth.ui.plans.YouthPlansListActivity;
import vodafone.vis.youth.ui.promotion.PromotionDetailsActivity;
import vodafone.vis.youth.ui.settings.SettingActivity;
import vodafone.vis.youth.ui.youthbanner.AlarmReceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Before
    public void start() throws Exception {
        TestApp.reset();
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    private static DataStore store() {
        return DataStore.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores the account a real login returns, as the login screen would, without going through
     * its screens.
     */
    private static void logIn() throws Exception {
        store().saveAccountInfoLocally(new LoginControl().login("01011111111", "youth@123"));
    }

    private static DashboardActivity dashboard() throws InterruptedException {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        TestApp.settle();
        // Launches made during startup are dropped, so they can't be mistaken for a tap's launch.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return dashboard;
    }

    /** Taps the dashboard tile titled text and tells which screen it opened. */
    private static String tap(DashboardActivity dashboard, String text) {
        ((View) find(dashboard.findViewById(R.id.parent_layout), text).getParent()).performClick();
        // The title's parent is clicked, as the tile's container. A title that isn't found leaves
        // find with null, and the getParent call then fails.
        return opened();
    }

    private static String tap(View view) {
        view.performClick();
        return opened();
    }

    /**
     * Idles the main looper first so launches the click posted have run. It then takes one launch
     * from the queue and returns its class name, or null when nothing was started.
     */
    private static String opened() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The row of the slide menu at position, as the drawer shows it. */
    private static View slideRow(DashboardActivity dashboard, int position) {
        ListView drawer = (ListView) dashboard.findViewById(R.id.left_drawer);
        return drawer.getAdapter().getView(position, null, drawer);
    }

    /**
     * Depth-first and pre-order, returning the first TextView whose text equals the given string,
     * or null. contentEquals compares characters, so a styled text still matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tilesOpenTheirScreensLoggedOut() throws Exception {
        DashboardActivity dashboard = dashboard();
        // Logged out, every tile or button that needs an account leads to the login pager; the
        // plans, contacts, FAQ and settings open directly.
        assertEquals(LoginPagerActivity.class.getName(), tap(dashboard, "Login"));
        assertEquals(YouthPlansListActivity.class.getName(), tap(dashboard, "Youth Plans"));
        assertEquals(LoginPagerActivity.class.getName(), tap(dashboard, "Mazika"));
        assertEquals(ContactsTabActivity.class.getName(), tap(dashboard, "My Contacts"));
        assertEquals(FAQActivity.class.getName(), tap(dashboard, "FAQ"));
        assertEquals(SettingActivity.class.getName(), tap(dashboard.findViewById(R.id.setting_relative)));
        assertEquals(LoginPagerActivity.class.getName(), tap(dashboard.findViewById(R.id.join_bt)));
        assertEquals(LoginPagerActivity.class.getName(), tap(slideRow(dashboard, 0).findViewById(R.id.profile_bt)));
    }

    @Test
    public void tilesOpenTheirScreensLoggedIn() throws Exception {
        logIn();
        DashboardActivity dashboard = dashboard();
        // When logged in, the join button is hidden but keeps its space (INVISIBLE, not GONE), and
        // no Login tile exists.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.join_bt).getVisibility());
        assertNull(find(dashboard.findViewById(R.id.parent_layout), "Login"));
        ((View) find(dashboard.findViewById(R.id.parent_layout), "My Account").getParent()).performClick();
        // This tile's launch is read only after TestApp.settle(), unlike the other taps here,
        // which just idle the main looper.
        TestApp.settle();
        assertEquals(MyAccountActivity.class.getName(), opened());
    }

    @Test
    public void menusOpenTheirScreensLoggedIn() throws Exception {
        logIn();
        DashboardActivity dashboard = dashboard();
        // Row 0 shows the subscriber's name padded with one space on each side.
        assertEquals(" Mona ", ((TextView) slideRow(dashboard, 0).findViewById(R.id.contact_name)).getText().toString());
        // Row 1 opens no screen.
        assertNull(tap(slideRow(dashboard, 1)));
        assertEquals(YouthPlansListActivity.class.getName(), tap(slideRow(dashboard, 2)));
        assertEquals(ContactsTabActivity.class.getName(), tap(slideRow(dashboard, 3)));
        assertEquals(SettingActivity.class.getName(), tap(slideRow(dashboard, 4)));

        // the menu bar shows on the other screens of a youth user
        Bundle extras = new Bundle();
        // The title is the last constructor argument; the other fields are not needed for the menu
        // bar.
        extras.putSerializable(Constant.PROMOTION_ITEM, new PromotionItem(1, "", "", "", "Double data"));
        PromotionDetailsActivity screen = Robolectric.buildActivity(PromotionDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionDetailsActivity.class).putExtras(extras)).setup().get();
        // On a logged-in subscriber's other screens the menu bar is shown, and each of its buttons
        // opens its screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.home_bt).getVisibility());
        assertEquals(DashboardActivity.class.getName(), tap(screen.findViewById(R.id.home_bt)));
        assertEquals(InternalWebBrowser.class.getName(), tap(screen.findViewById(R.id.news_bt)));
        assertEquals(ContactsTabActivity.class.getName(), tap(screen.findViewById(R.id.contact_bt)));
        assertEquals(MyAccountActivity.class.getName(), tap(screen.findViewById(R.id.myaccount_bt)));

        // Row 5 logs out after a confirmation dialog. Its positive button reopens the home screen
        // and clears the login state and the stored user.
        tap(slideRow(dashboard, 5));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(DashboardActivity.class.getName(), opened());
        assertEquals(DataStore.NOT_LOGGEDIN, store().getLoginState());
        assertNull(store().getExistingUserLocalData());
    }

    @Test
    public void showsTheFanCountAndThePromotionsOfTheBackend() throws Exception {
        DashboardActivity dashboard = dashboard();
        // The fan count is the backend's figure, shown as plain digits.
        assertEquals("12500", ((TextView) dashboard.findViewById(R.id.youth_member_value_tv)).getText().toString());

        ViewPager pager = (ViewPager) dashboard.findViewById(R.id.promotion_pager);
        // The backend serves two promotions.
        assertEquals(2, pager.getAdapter().getCount());
        Set<String> titles = new HashSet<>();
        Intent details = null;
        // Only the pager's attached pages are clicked. Titles are gathered as a set because the
        // page order is not fixed, and details keeps the last launch for the detail check.
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            details = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            titles.add(((PromotionItem) details.getSerializableExtra(Constant.PROMOTION_ITEM)).getPromoTitle());
        }
        assertEquals(new HashSet<>(Arrays.asList("Double data", "Invite a friend")), titles);
        PromotionDetailsActivity screen = Robolectric.buildActivity(PromotionDetailsActivity.class, details).setup().get();
        PromotionItem shown = (PromotionItem) details.getSerializableExtra(Constant.PROMOTION_ITEM);
        assertEquals(shown.getPromoTitle(), ((TextView) screen.findViewById(R.id.promotion_title)).getText().toString());
        assertEquals(shown.getDesc(), ((TextView) screen.findViewById(R.id.promotion_desc)).getText().toString());

        // the fan count is refreshed by the alarm the banner set, every 3 hours
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // 3 * 60 * 60 * 1000 = 10,800,000 ms, three hours between repeats.
        assertEquals(3 * 60 * 60 * 1000L, alarm.interval);
        Intent refresh = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), refresh.getComponent().getClassName());
        // The alarm's intent is run directly as a service start, as if the alarm had fired.
        Robolectric.buildService(AlarmReceiver.class, refresh).create().startCommand(0, 1);
        // Polls every 50 ms, at most 100 times (about five seconds), while the stored count still
        // reads "0"; the count must then match the backend's.
        for (int i = 0; i < 100 && "0".equals(store().getYouthCount()); i++) {
            Thread.sleep(50);
        }
        assertEquals("12500", store().getYouthCount());
    }

    @Test
    public void showsTheKeptPromotionsAgainAfterAFailedFetch() throws Exception {
        // The backend's handle is needed so it can be stopped and its port handed to BrokenServer.
        BackendServer backend = TestApp.startBackend();
        ActivityController<DashboardActivity> screen = Robolectric.buildActivity(DashboardActivity.class).setup();
        TestApp.settle();
        DashboardActivity dashboard = screen.get();

        // after a language change the promotions are fetched again, and the backend's answer is unreadable
        backend.stop();
        // Same port, but the reply is a bare status line, so the promotions response can't be
        // read.
        BrokenServer broken = new BrokenServer(BrokenServer.portOf(backend.baseUrl()), "HTTP/1.1 200 OK");
        // The language flag makes the next resume fetch the promotions again.
        store().setLangIsChanged(true);
        screen.pause().resume();
        TestApp.settle();
        // Closed right after the failed fetch, before anything is asserted.
        broken.close();
        // A failed fetch hides the pager.
        assertEquals(View.GONE, dashboard.findViewById(R.id.promotion_pager).getVisibility());

        // On the next resume the pager shows the promotions kept from the first fetch, and the
        // error message stays hidden.
        screen.pause().resume();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.promotion_pager).getVisibility());
        assertEquals(View.GONE, dashboard.findViewById(R.id.textView_promotion_error_massage).getVisibility());
    }
}
