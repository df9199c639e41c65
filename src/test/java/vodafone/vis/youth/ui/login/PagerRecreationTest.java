/*
 * Builds each pager screen, recreates it as a rotation would, and reads the title on the page it
 * then shows. Both pagers must return to the page whose title is the app-name string.
 */
package vodafone.vis.youth.ui.login;

import android.app.Activity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;
import vodafone.vis.youth.ui.login.migrationPager.MigrationPagerActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PagerRecreationTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /** Rotates the screen and tells the title of the page it then shows. */
    private static String titleAfterRotation(Class<? extends Activity> screen) {
        // setup() runs the full lifecycle, and recreate() then destroys the activity and builds a
        // new one through the saved-state path.
        Activity rotated = Robolectric.buildActivity(screen).setup().recreate().get();
        return ((TextView) rotated.findViewById(R.id.login_title)).getText().toString();
    }

    @Test
    public void thePagersShowTheirFirstPageAfterARotation() {
        // The expected title is the string resource, read from the application context.
        String first = RuntimeEnvironment.getApplication().getString(R.string.youth_mobile_app);
        assertEquals(first, titleAfterRotation(LoginPagerActivity.class));
        assertEquals(first, titleAfterRotation(MigrationPagerActivity.class));
    }
}
