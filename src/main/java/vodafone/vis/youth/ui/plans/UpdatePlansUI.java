package vodafone.vis.youth.ui.plans;

import vodafone.vis.youth.data.model.plans.YouthPlans;

/**
 * Callback with the same signature as UpDateUI, under a separate type.
 */
public interface UpdatePlansUI {
    // is calling back to update UI views with populated data
    void onUpdateUI(YouthPlans plansObject);
}
