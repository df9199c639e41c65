package vodafone.vis.youth.data.model.telecomeusage;

/**
 * One row of the usage list: a title, the remaining and total amounts, and their unit.
 */
public class TelecomUsagePackageModel {
    private String title;
    private int remaining;
    private int total;
    private String unit;

    public String getTitle() {
        return title;
    }

    public int getRemaining() {
        return remaining;
    }

    public int getTotal() {
        return total;
    }

    public String getUnit() {
        return unit;
    }
}
