/*
 * Callback for handing loaded YouthPlans back to a screen so it can refresh.
 */
package vodafone.vis.youth.ui.plans;

import vodafone.vis.youth.data.model.plans.YouthPlans;

public interface UpDateUI {
    public void onUpdateUI(YouthPlans plansObject);
}
