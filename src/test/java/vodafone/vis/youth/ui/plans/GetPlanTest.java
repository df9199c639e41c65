/*
 * Walks a logged-in subscriber through getting a plan: details, confirmation, the optional age
 * alert and the thanks screen. Login happens in-process through LoginControl and DataStore, and
 * the plan is picked from the plan list by its code. Screens are never chained automatically. Each
 * test pops the intent the previous screen started from Robolectric's shadow application and
 * builds the next activity from it. The migration is checked by reading the account's service
 * class code back through a fresh PlansController.
 */
package vodafone.vis.youth.ui.plans;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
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
import vodafone.vis.youth.common.Constant;
import vodafone.vis.youth.data.DataStore;
import vodafone.vis.youth.data.model.plans.YouthPlanItem;
import vodafone.vis.youth.ui.login.LoginControl;
import vodafone.vis.youth.ui.myaccount.MyAccountActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Get this plan" for a logged-in subscriber: confirmation, the age check, the migration on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GetPlanTest {

    /**
     * Used both to build intents and to look up the expected string resources.
     */
    private Application app;
    /**
     * Kept so the dropped-call test can read its port and stop it.
     */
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

    /** Logs in as the app does and returns the plan with this code from the plan list. */
    private YouthPlanItem logInAndFindPlan(String msisdn, String password, long code) throws Exception {
        // Saves the login result as the app would, so that controllers created afterwards act for
        // this account.
        DataStore.getInstance(app).saveAccountInfoLocally(new LoginControl().login(msisdn, password));
        // Returns the first plan with a matching code; if none matches, the AssertionError below
        // fails the test with the missing code.
        for (YouthPlanItem plan : new PlansController().getPlansWebService().getYouthPlansList())
            if (plan.getServiceClassCode() == code) return plan;
        throw new AssertionError("no plan " + code);
    }

    /**
     * Opens confirmation for the plan, presses confirm and settles. It returns the activity so
     * callers can check whether it is finishing.
     */
    private ConfirmationPlanActivity confirm(YouthPlanItem plan) throws Exception {
        Intent intent = new Intent(app, ConfirmationPlanActivity.class).putExtra(Constant.SELECTED_PLAN_SERIALIZABLE, plan);
        ConfirmationPlanActivity confirmation = Robolectric.buildActivity(ConfirmationPlanActivity.class, intent).setup().get();
        confirmation.findViewById(R.id.pd_confirm_btn).performClick();
        TestApp.settle();
        return confirmation;
    }

    /**
     * Each call consumes one started intent; null means nothing further was started.
     */
    private String nextStarted() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void gettingAPlanChangesItAndEndsOnTheThanksScreen() throws Exception {
        // For this account 739 differs from the current plan; the same account asking for 737 gets
        // the already-on-this-tariff message in another test.
        YouthPlanItem plan = logInAndFindPlan("01011111111", "youth@123", 739);
        Intent intent = new Intent(app, PlanSelectedDetailsActivity.class).putExtra(Constant.SELECTED_PLAN_SERIALIZABLE, plan);
        PlanSelectedDetailsActivity details = Robolectric.buildActivity(PlanSelectedDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.pd_get_this_plan_btn).performClick();
        TestApp.settle();

        // The details button only starts confirmation; the test builds that screen itself from the
        // captured intent.
        Intent confirmIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmationPlanActivity.class.getName(), confirmIntent.getComponent().getClassName());
        ConfirmationPlanActivity confirmation = Robolectric.buildActivity(ConfirmationPlanActivity.class, confirmIntent).setup().get();
        assertEquals(app.getString(R.string.hi) + " Mona", ((TextView) confirmation.findViewById(R.id.welcome_tv)).getText().toString());
        assertTrue(((TextView) confirmation.findViewById(R.id.confirmation_desc_tv)).getText().toString().contains("Monthly 25"));
        confirmation.findViewById(R.id.pd_confirm_btn).performClick();
        TestApp.settle();

        assertEquals(app.getString(R.string.migrate_plan_success_msg), ShadowToast.getTextOfLatestToast());
        // A fresh controller reads the code back, so 739 here shows the migration took effect.
        assertEquals(739, new PlansController().getPlansWebService().getServiceClassCode());
        Intent thanksIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(ThanksPlanActivity.class.getName(), thanksIntent.getComponent().getClassName());

        ThanksPlanActivity thanks = Robolectric.buildActivity(ThanksPlanActivity.class, thanksIntent).setup().get();
        thanks.findViewById(R.id.pd_my_account_btn).performClick();
        // The thanks screen's button leads back to My account.
        assertEquals(MyAccountActivity.class.getName(), nextStarted());
    }

    @Test
    public void overThirtyGoesThroughTheAgeAlert() throws Exception {
        // For this account, confirming opens the age alert instead of migrating, and the plan's
        // code is passed as the long extra "service_class_code".
        YouthPlanItem plan = logInAndFindPlan("01044444444", "older@123", 737);
        confirm(plan);
        Intent alertIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(AgeAlertPlanActivity.class.getName(), alertIntent.getComponent().getClassName());
        // A missing extra would read as the default 0 and fail this check.
        assertEquals(737, alertIntent.getLongExtra("service_class_code", 0));

        AgeAlertPlanActivity alert = Robolectric.buildActivity(AgeAlertPlanActivity.class, alertIntent).setup().get();
        // This button only shows a message; the code read back is still 0, so no migration was
        // made.
        alert.findViewById(R.id.older_than_25_btn).performClick();
        assertEquals(app.getString(R.string.older_than_msg_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(0, new PlansController().getPlansWebService().getServiceClassCode());

        // The other button migrates and then opens the thanks screen.
        alert.findViewById(R.id.small_than_25_btn).performClick();
        TestApp.settle();
        assertEquals(app.getString(R.string.smaller_than_msg_txt), ShadowToast.getTextOfLatestToast());
        assertEquals(ThanksPlanActivity.class.getName(), nextStarted());
        assertEquals(737, new PlansController().getPlansWebService().getServiceClassCode());
    }

    @Test
    public void askingForTheCurrentPlanGivesTheAppsMessage() throws Exception {
        // 737 is already this account's plan, so confirming it is turned away.
        ConfirmationPlanActivity confirmation = confirm(logInAndFindPlan("01011111111", "youth@123", 737));

        assertEquals(app.getString(R.string.CUSTOMER_MIGRATES_TO_HIS_TARIFF), ShadowToast.getTextOfLatestToast());
        // The confirmation closes and no further screen is started.
        assertTrue(confirmation.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void aDroppedMigrationCallTellsTheUser() throws Exception {
        // Only the login side effect is needed; the returned plan is unused because the alert is
        // built directly.
        logInAndFindPlan("01044444444", "older@123", 737);
        // The 737L literal keeps the extra a long; getLongExtra returns its default for an int
        // extra.
        Intent intent = new Intent(app, AgeAlertPlanActivity.class).putExtra("service_class_code", 737L);
        AgeAlertPlanActivity alert = Robolectric.buildActivity(AgeAlertPlanActivity.class, intent).setup().get();
        // The port is read before stopping so the broken server can take the same address.
        int port = BrokenServer.portOf(backend.baseUrl());
        backend.stop();
        try (BrokenServer network = new BrokenServer(port, null)) {
            alert.findViewById(R.id.small_than_25_btn).performClick();
            TestApp.settle();
        }
        // Checked after the broken server is closed; the toast and the finishing flag were already
        // recorded during the settle.
        assertEquals(app.getString(R.string.connection_fail_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(alert.isFinishing());
        assertNull(nextStarted());
    }
}
