/*
 * Serializable text data for one plan: English and Arabic pairs for name, description, data and
 * minutes summaries and detailed description, plus clarification, data and bundle texts, four unit
 * fields kept as Strings, and a long service class code. Only the two detailed description fields
 * carry SerializedName, mapping to detailed_desc_en and detailed_desc_ar. Gson matches every other
 * field by its exact Java name, so renaming one changes the JSON key it reads. With only the
 * default constructor, every String starts null and the code at 0.
 */
package vodafone.vis.youth.data.model.plans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class YouthPlanItem implements Serializable {


    private String planNameEn;
    private String planNameAr;

    /**
     * Matched by its exact field name, so any rename needs the same change in the JSON.
     */
    private String calrificationText;
    private String descriptionEn;
    private String descriptionAr;
    private String dataText;
    private String inDataSummaryEn;
    private String inDataSummaryAr;

    private String inMinutesSummaryEn;
    private String inMinutesSummaryAr;

    private String bundleText;
    /**
     * The Java names detailsDescEn and detailedDescAr differ in form, but both take their keys
     * from SerializedName, so they can be renamed without affecting parsing.
     */
    @SerializedName("detailed_desc_en")
    private String detailsDescEn;
    @SerializedName("detailed_desc_ar")
    private String detailedDescAr;
    /**
     * The four unit fields are Strings, so any arithmetic needs parsing by the caller, and a
     * non-numeric value passes through unchanged.
     */
    private String intraCommUnits;
    private String outCommunityUnits;
    private String socialBundleUnits;
    private String nonSocialBundleUnits;

    /**
     * Comparing it with the int code in PlanStaticProperitiesModel widens the int to long first,
     * so equal numbers still match.
     */
    private long serviceClassCode;


    public String getCalrificationText() {
        return calrificationText;
    }

    public void setCalrificationText(String calrificationText) {
        this.calrificationText = calrificationText;
    }

    public String getPlanNameEn() {
        return planNameEn;
    }

    public void setPlanNameEn(String planNameEn) {
        this.planNameEn = planNameEn;
    }

    public String getPlanNameAr() {
        return planNameAr;
    }

    public void setPlanNameAr(String planNameAr) {
        this.planNameAr = planNameAr;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getDescriptionAr() {
        return descriptionAr;
    }

    public void setDescriptionAr(String descriptionAr) {
        this.descriptionAr = descriptionAr;
    }

    public long getServiceClassCode() {
        return serviceClassCode;
    }

    public void setServiceClassCode(long serviceClassCode) {
        this.serviceClassCode = serviceClassCode;
    }

    public String getIntraCommUnits() {
        return intraCommUnits;
    }

    public void setIntraCommUnits(String intraCommUnits) {
        this.intraCommUnits = intraCommUnits;
    }

    public String getOutCommunityUnits() {
        return outCommunityUnits;
    }

    public void setOutCommunityUnits(String outCommunityUnits) {
        this.outCommunityUnits = outCommunityUnits;
    }

    public String getSocialBundleUnits() {
        return socialBundleUnits;
    }

    public void setSocialBundleUnits(String socialBundleUnits) {
        this.socialBundleUnits = socialBundleUnits;
    }

    public String getNonSocialBundleUnits() {
        return nonSocialBundleUnits;
    }

    public void setNonSocialBundleUnits(String nonSocialBundleUnits) {
        this.nonSocialBundleUnits = nonSocialBundleUnits;
    }

    public String getBundleText() {
        return bundleText;
    }

    public void setBundleText(String bundleText) {
        this.bundleText = bundleText;
    }

    public String getDataText() {
        return dataText;
    }

    public void setDataText(String dataText) {
        this.dataText = dataText;
    }

    public String getDetailsDescEn() {
        return detailsDescEn;
    }

    /**
     * Setters store values as given; nothing here checks for null, empty text or agreement between
     * the English and Arabic fields.
     */
    public void setDetailsDescEn(String detailsDescEn) {
        this.detailsDescEn = detailsDescEn;
    }

    public String getDetailedDescAr() {
        return detailedDescAr;
    }

    public void setDetailedDescAr(String detailedDescAr) {
        this.detailedDescAr = detailedDescAr;
    }

    public String getInMinutesSummaryEn() {
        return inMinutesSummaryEn;
    }

    public void setInMinutesSummaryEn(String inMinutesSummaryEn) {
        this.inMinutesSummaryEn = inMinutesSummaryEn;
    }

    public String getInMinutesSummaryAr() {
        return inMinutesSummaryAr;
    }

    public void setInMinutesSummaryAr(String inMinutesSummaryAr) {
        this.inMinutesSummaryAr = inMinutesSummaryAr;
    }

    public String getInDataSummaryEn() {
        return inDataSummaryEn;
    }

    public void setInDataSummaryEn(String inDataSummaryEn) {
        this.inDataSummaryEn = inDataSummaryEn;
    }

    /**
     * Each Arabic getter returns null when the JSON lacked its key, with no fallback to the
     * English text.
     */
    public String getInDataSummaryAr() {
        return inDataSummaryAr;
    }

    public void setInDataSummaryAr(String inDataSummaryAr) {
        this.inDataSummaryAr = inDataSummaryAr;
    }
}
