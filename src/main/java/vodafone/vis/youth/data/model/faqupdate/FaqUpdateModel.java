/*
 * Carries an error code, its description and a list of FaqQuestionModel entries; the
 * SerializedName annotations map them to the JSON keys eCode, eDesc and faqList when Gson reads or
 * writes the object.
 */
package vodafone.vis.youth.data.model.faqupdate;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqUpdateModel {
    @SerializedName("eCode")
    private String code;
    @SerializedName("eDesc")
    private String desc;
    @SerializedName("faqList")
    private ArrayList<FaqQuestionModel> faqQuestionList;

    /**
     * Stores the three values as given, with no null checks and no copy of the list.
     */
    public FaqUpdateModel(String code, String desc, ArrayList<FaqQuestionModel> faqQuestionList) {
        this.code = code;
        this.desc = desc;
        this.faqQuestionList = faqQuestionList;
    }

    /**
     * Starts code and desc as empty strings but the list as null, so callers must check the list
     * for null before iterating.
     */
    public FaqUpdateModel() {
        setCode("");
        setDesc("");
        setFaqQuestionList(null);
    }

    public void setFaqQuestionList(ArrayList<FaqQuestionModel> faqQuestionList) {
        this.faqQuestionList = faqQuestionList;
    }

    public ArrayList<FaqQuestionModel> getFaqQuestionList() {
        return faqQuestionList;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }


}
