package vodafone.vis.youth.data.model.mazzika;

/**
 * The reply of youth/mazzikaInquiry. Fields map to JSON keys of the same name, including the
 * youthTarrifType spelling.
 */
public class MazzikaResponse {
    private int eCode;
    private long nextRenewalDate;
    private String youthState;
    private String youthTarrifType;

    public int geteCode() {
        return eCode;
    }

    public long getNextRenewalDate() {
        return nextRenewalDate;
    }

    public String getYouthState() {
        return youthState;
    }

    public String getYouthTarrifType() {
        return youthTarrifType;
    }
}
