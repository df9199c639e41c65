/*
 * Checks that choosing Arabic on the settings screen switches the app's locale, reloads string
 * resources in Arabic, restarts at the dashboard and keeps the choice in DataStore across
 * TestApp.reset. The JVM default locale is saved in setUp and restored in tearDown, so a changed
 * default cannot affect string lookups in later tests.
 */
package vodafone.vis.youth.ui.settings;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import utilities.LocaleUtility;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.ui.dashboard.DashboardActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The JVM default locale as it was before the test.
     */
    private Locale before;

    @Before
    public void setUp() throws Exception {
        before = Locale.getDefault();
        TestApp.reset();
    }

    @After
    public void tearDown() throws Exception {
        Locale.setDefault(before);
        TestApp.reset();
    }

    @Test
    public void switchingToArabicChangesTheAppsLanguageAndKeepsIt() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Spinner language = (Spinner) activity.findViewById(R.id.spinner_language);
        // English is selected at first; position 0 is the entry that yields Arabic after saving.
        assertEquals("English", language.getSelectedItem());

        language.setSelection(0);
        activity.findViewById(R.id.save_button).performClick();

        assertEquals(LocaleUtility.ARABIC, LocaleUtility.getApplicationLocale(RuntimeEnvironment.getApplication()));
        // The application's own getString now returns the Arabic resource, so the switch reached
        // the app's configuration and not only this activity.
        assertEquals("الإعدادات", RuntimeEnvironment.getApplication().getString(R.string.setting));
        // Saving starts the dashboard, which is built from that intent to check that its label is
        // also Arabic.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertEquals("تسجيل الدخول", ((TextView) dashboard.findViewById(R.id.halfwidth_txt)).getText().toString());
        // After TestApp.reset the stored locale is still Arabic, so the choice is persisted in
        // DataStore and not held only in memory.
        TestApp.reset();
        assertEquals(LocaleUtility.ARABIC, DataStore.getInstance(RuntimeEnvironment.getApplication()).getLocal());
    }
}
