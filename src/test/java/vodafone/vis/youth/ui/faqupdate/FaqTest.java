/*
 * Opens the FAQ screen three times against the same app state: first with the backend up, then
 * after the backend stops, then with no network. It reads the expandable list's adapter each time.
 * All three loads must show the same three questions, so the copy from the first load is kept and
 * reused. After the server stops, no toast may appear.
 */
package vodafone.vis.youth.ui.faqupdate;

import android.net.ConnectivityManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import vodafone.vis.youth.R;
import vodafone.vis.youth.TestApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FaqTest {

    @Before
    @After
    public void reset() throws Exception {
        TestApp.reset();
    }

    /**
     * Builds a new FAQ activity and waits for its load before returning the adapter, so the group
     * count reflects the finished load.
     */
    private static ExpandableListAdapter openFaq() throws InterruptedException {
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class).setup().get();
        TestApp.settle();
        return ((ExpandableListView) activity.findViewById(R.id.expand_listview)).getExpandableListAdapter();
    }

    /**
     * Reads the text of one TextView inside a row built by the adapter.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loadsTheQuestionsFromTheServerThenFromTheCache() throws Exception {
        // Keeps the server handle so the test can stop it partway through.
        BackendServer backend = TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);

        ExpandableListAdapter list = openFaq();
        assertEquals(3, list.getGroupCount());
        assertEquals("Who can join?", text(list.getGroupView(0, false, null, null), R.id.group_txt));
        // Child 0 of group 0 is the answer to the first question.
        assertEquals("Any subscriber aged 30 or under.", text(list.getChildView(0, 0, true, null, null), R.id.child_txt));

        // The server is gone: the screen shows the copy it kept, with no error.
        backend.stop();
        list = openFaq();
        assertEquals(3, list.getGroupCount());
        assertEquals("How do I change my plan?", text(list.getGroupView(2, false, null, null), R.id.group_txt));
        // A toast here would mean the failed request was reported, even though the kept copy was
        // shown.
        assertNull(ShadowToast.getLatestToast());

        // Offline too: the copy it kept.
        TestApp.network(-1);
        list = openFaq();
        assertEquals(3, list.getGroupCount());
        assertEquals("Who can join?", text(list.getGroupView(0, false, null, null), R.id.group_txt));
    }
}
