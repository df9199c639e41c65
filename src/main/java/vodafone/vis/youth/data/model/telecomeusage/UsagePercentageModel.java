package vodafone.vis.youth.data.model.telecomeusage;

/**
 * The type of INTelecomUsageModel's invoice, indata and inimbundle: the bundle's total, what is
 * left of it and their unit, under the JSON keys total, remaining and unit.
 */
public class UsagePercentageModel {
    private int total;
    private int remaining;
    private String unit;

    public int getTotal() {
        return total;
    }

    public int getRemaining() {
        return remaining;
    }

    public String getUnit() {
        return unit;
    }
}
