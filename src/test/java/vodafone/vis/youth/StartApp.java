/*
 * Drives a full app launch under Robolectric and prints the Dashboard's visible text, one line per
 * row. The BackendServer and Wi-Fi are set up through TestApp before SplashActivity is built, so
 * the splash screen starts with a backend and a network in place. The main looper is then advanced
 * three seconds so the splash can start its next screen, that screen is built from the started
 * intent, and TestApp.settle lets background work finish before the view tree is walked.
 */
package vodafone.vis.youth;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vodafone.vis.youth.data.model.promotions.PromotionItem;
import vodafone.vis.youth.ui.promotion.PromotionPagerAdapter;
import vodafone.vis.youth.ui.splash.SplashActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone on Wi-Fi would, with Robolectric as its host and the backend
 * stand-in as its server, and prints what the Dashboard shows.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestApp.startBackend();
        TestApp.network(ConnectivityManager.TYPE_WIFI);

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the main looper's clock runs delayed messages the splash posted;
        // getNextStartedActivity below reads the intent the splash started, so any delayed start
        // has to run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The next screen's class is loaded from the intent's component name, so the test follows
        // whichever activity the splash chose instead of naming it.
        Activity dashboard = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        TestApp.settle();

        System.out.println("SplashActivity opened " + dashboard.getClass().getSimpleName());
        System.out.println("== " + ((TextView) dashboard.findViewById(R.id.txt_actionbar)).getText());
        // Each direct child of parent_layout is one printed row, with its visible texts joined by
        // " | ".
        ViewGroup rows = (ViewGroup) dashboard.findViewById(R.id.parent_layout);
        for (int i = 0; i < rows.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            texts(rows.getChildAt(i), texts);
            System.out.println("  " + String.join(" | ", texts));
        }
    }

    /**
     * Collects visible, non-empty texts depth-first into out; a view that is not VISIBLE drops its
     * whole subtree. A ViewPager adds its promotions from PromotionPagerAdapter's list instead of
     * its children.
     */
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Checked before the ViewGroup branch because a ViewPager is itself a ViewGroup and would
        // otherwise be walked child by child.
        if (view instanceof ViewPager) {
            for (PromotionItem item : PromotionPagerAdapter.getPromotionList()) {
                out.add("promotion: " + item.getPromoTitle());
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
