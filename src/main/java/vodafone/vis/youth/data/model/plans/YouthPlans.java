package vodafone.vis.youth.data.model.plans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reply of youth/inPlans and youth/loggedInINPlans: the plans under the JSON key
 * youthPlansList, and the subscriber's current plan code in serviceClassCode (0 when absent).
 * Serializable, because the plans list screen keeps it in its saved state.
 */
public class YouthPlans implements Serializable {
    private ArrayList<YouthPlanItem> youthPlansList;
    private long serviceClassCode;

    public ArrayList<YouthPlanItem> getYouthPlansList() {
        return youthPlansList;
    }

    public long getServiceClassCode() {
        return serviceClassCode;
    }
}
