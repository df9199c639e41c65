/*
 * Checks the news entry in settings and the two InternalWebBrowser activities, one in
 * vodafone.vis.youth and one in vodafone.vis.youth.ui. The first test logs in through LoginControl
 * and saves the account so SettingActivity builds with a logged-in user, clicks news_bt, then
 * builds the started browser to check the URL it loaded and its title. The other two build each
 * browser directly with a url extra and check that destroying it dismisses the progress dialog it
 * showed on setup.
 */
package vodafone.vis.youth.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import vodafone.vis.youth.InternalWebBrowser;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.login.AccountInfoModel;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.settings.SettingActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    @Test
    public void newsOpensTheBrowserOnTheNewsPage() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // Logged in as LoginActivity does it, so screens show the menu bar.
        AccountInfoModel account = new LoginControl().login("01011111111", "youth@123");
        // The password is set on the returned account before saving, so the stored account carries
        // the password the user typed.
        account.getUserModel().setPassword("youth@123");
        DataStore.getInstance(RuntimeEnvironment.getApplication()).saveAccountInfoLocally(account);

        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.news_bt).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InternalWebBrowser.class.getName(), intent.getComponent().getClassName());
        InternalWebBrowser browser = Robolectric.buildActivity(InternalWebBrowser.class, intent).setup().get();
        // The page is taken as the first child of content_frame, so a layout that puts anything
        // before the WebView breaks this cast.
        WebView page = (WebView) ((ViewGroup) browser.findViewById(R.id.content_frame)).getChildAt(0);
        // Robolectric's WebView shadow records the last URL it was asked to load, so this checks
        // the request without any network.
        assertEquals("https://www.carrier.example/youth/news", shadowOf(page).getLastLoadedUrl());
        assertEquals("News", ((TextView) browser.findViewById(R.id.txt_actionbar)).getText().toString());
    }

    @Test
    public void closingTheBrowserWhileThePageLoadsClosesItsProgressDialog() throws Exception {
        // No backend is started here; only the browser's setup and teardown are exercised.
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InternalWebBrowser.class)
                .putExtra("url", "https://www.carrier.example/youth/news");
        ActivityController<InternalWebBrowser> browser = Robolectric.buildActivity(InternalWebBrowser.class, intent).setup();
        // Taken right after setup, the latest dialog is the one the browser showed while loading.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The dialog must be gone once the full pause, stop and destroy sequence has run.
        browser.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }

    @Test
    public void theOtherBrowserScreenIsTitledNewsAndClosesItsProgressDialog() throws Exception {
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        // Fully qualified because the other InternalWebBrowser, imported above, has the same
        // simple name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), vodafone.vis.youth.ui.InternalWebBrowser.class)
                .putExtra("url", "https://www.carrier.example/youth/news");
        ActivityController<vodafone.vis.youth.ui.InternalWebBrowser> browser =
                Robolectric.buildActivity(vodafone.vis.youth.ui.InternalWebBrowser.class, intent).setup();
        // Only the url extra is passed, yet the action bar must read News.
        assertEquals("News", ((TextView) browser.get().findViewById(R.id.txt_actionbar)).getText().toString());
        Dialog progress = ShadowDialog.getLatestDialog();

        browser.pause().stop().destroy();
        assertFalse(progress.isShowing());
    }
}
