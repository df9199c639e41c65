package vodafone.vis.youth.data.model.plans;

/**
 * The reply of youth/crp/migrate; eCode 0 means the plan changed.
 */
public class PlansMigrationStatus {
    private int eCode;

    public int geteCode() {
        return eCode;
    }
}
