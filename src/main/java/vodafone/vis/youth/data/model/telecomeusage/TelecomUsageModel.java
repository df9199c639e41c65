/*
 * Holds the remaining units of four usage buckets, a threshold and a balance as strings, plus the
 * current YouthPlanItem, and keeps one shared instance in a static field. getInstance creates that
 * instance lazily through the private constructor, which sets every string to "" and the plan to
 * null. setModelObject then copies a newly parsed model's values into that shared instance. The
 * @SerializedName annotations map Gson's JSON keys onto the fields, so, for example, the JSON key
 * intraCommUnits fills remainingIntraCommUnits.
 */
package vodafone.vis.youth.data.model.telecomeusage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import vodafone.vis.youth.data.model.plans.YouthPlanItem;

public class TelecomUsageModel implements Serializable {
    /**
     * Public and non-final, so other code can read or replace it directly without going through
     * getInstance.
     */
    public static TelecomUsageModel mTelecomUsage;

    /**
     * synchronized makes the null check and the creation one step, so two threads calling at once
     * get the same object.
     */
    public static synchronized TelecomUsageModel getInstance() {
        if (mTelecomUsage == null)
            mTelecomUsage = new TelecomUsageModel();
        return mTelecomUsage;
    }

    /**
     * Copies each field of telecomUsageDto into the shared singleton, not into this, whichever
     * instance it is called on; getInstance must have run first, because mTelecomUsage is null
     * until then. The plan is copied by reference, so both objects share one YouthPlanItem.
     */
    public void setModelObject(TelecomUsageModel telecomUsageDto) {
        mTelecomUsage.setRemainingIntraCommUnits(telecomUsageDto.getRemainingIntraCommUnits());
        mTelecomUsage.setRemainingNonSocialBundleUnits(telecomUsageDto.getRemainingNonSocialBundleUnits());
        mTelecomUsage.setRemainingSocialBundleUnits(telecomUsageDto.getRemainingSocialBundleUnits());
        mTelecomUsage.setRemainingOutCommunityUnits(telecomUsageDto.getRemainingOutCommunityUnits());
        mTelecomUsage.setThreshold(telecomUsageDto.getThreshold());
        mTelecomUsage.setCurrentYouthPlanModel(telecomUsageDto.getCurrentYouthPlanModel());
        mTelecomUsage.setBalance(telecomUsageDto.getBalance());
    }

    /**
     * The parameters take outCommunityUnits second but the setters run in another order; since
     * each setter only assigns its own field, the order makes no difference.
     */
    public TelecomUsageModel(String remainingIntraCommUnits, String remainingOutCommunityUnits, String remainingSocialBundleUnits,
                             String remainingNonSocialBundleUnits, String threshold, YouthPlanItem currentYouthPlanModel, String balance) {

        setRemainingIntraCommUnits(remainingIntraCommUnits);
        setRemainingNonSocialBundleUnits(remainingNonSocialBundleUnits);
        setRemainingSocialBundleUnits(remainingSocialBundleUnits);
        setRemainingOutCommunityUnits(remainingOutCommunityUnits);
        setThreshold(threshold);
        setCurrentYouthPlanModel(currentYouthPlanModel);
        setBalance(balance);

    }

    /**
     * Private, so empty instances come only from getInstance; the public constructor is the way to
     * build a fully filled one.
     */
    private TelecomUsageModel() {
        setRemainingIntraCommUnits("");
        setRemainingNonSocialBundleUnits("");
        setRemainingSocialBundleUnits("");
        setRemainingOutCommunityUnits("");
        setThreshold("");
        setCurrentYouthPlanModel(null);
        setBalance("");
    }

    @SerializedName("intraCommUnits")
    private String remainingIntraCommUnits;
    @SerializedName("outCommunityUnits")
    private String remainingOutCommunityUnits;
    @SerializedName("socialBundleUnits")
    private String remainingSocialBundleUnits;
    @SerializedName("nonSocialBundleUnits")
    private String remainingNonSocialBundleUnits;
    @SerializedName("threshold")
    private String threshold;
    @SerializedName("youthPlan")
    private YouthPlanItem currentYouthPlanModel;
    private String balance;

    public String getRemainingIntraCommUnits() {
        return remainingIntraCommUnits;
    }

    public void setRemainingIntraCommUnits(String remainingIntraCommUnits) {
        this.remainingIntraCommUnits = remainingIntraCommUnits;
    }

    public String getRemainingOutCommunityUnits() {
        return remainingOutCommunityUnits;
    }

    public void setRemainingOutCommunityUnits(String remainingOutCommunityUnits) {
        this.remainingOutCommunityUnits = remainingOutCommunityUnits;
    }

    public String getRemainingSocialBundleUnits() {
        return remainingSocialBundleUnits;
    }

    public void setRemainingSocialBundleUnits(String remainingSocialBundleUnits) {
        this.remainingSocialBundleUnits = remainingSocialBundleUnits;
    }

    public String getRemainingNonSocialBundleUnits() {
        return remainingNonSocialBundleUnits;
    }

    public void setRemainingNonSocialBundleUnits(String remainingNonSocialBundleUnits) {
        this.remainingNonSocialBundleUnits = remainingNonSocialBundleUnits;
    }

    public String getThreshold() {
        return threshold;
    }

    public void setThreshold(String threshold) {
        this.threshold = threshold;
    }

    public YouthPlanItem getCurrentYouthPlanModel() {
        return currentYouthPlanModel;
    }

    public void setCurrentYouthPlanModel(YouthPlanItem currentYouthPlanModel) {
        this.currentYouthPlanModel = currentYouthPlanModel;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
