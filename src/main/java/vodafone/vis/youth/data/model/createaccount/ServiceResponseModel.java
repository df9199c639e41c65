package vodafone.vis.youth.data.model.createaccount;

import com.google.gson.annotations.SerializedName;

public class ServiceResponseModel {
    /**
     * The JSON key is eCode; 0 means success.
     */
    @SerializedName("eCode")
    private int code;

    public int getCode() {
        return code;
    }
}
