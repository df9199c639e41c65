package vodafone.vis.youth.data.model.telecomeusage;

/**
 * One row of the usage list: a title, the remaining and total amounts, and their unit.
 */
public class TelecomUsagePackageModel {
    private String title;
    private int remaining;
    private int total;
    private String unit;

    public TelecomUsagePackageModel(String title, int remaining, int total, String unit) {
        this.title = title;
        this.remaining = remaining;
        this.total = total;
        this.unit = unit;
    }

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
