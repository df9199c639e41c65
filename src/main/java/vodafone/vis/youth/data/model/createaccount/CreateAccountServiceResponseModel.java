package vodafone.vis.youth.data.model.createaccount;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of youth/register/registerUser: eCode, and gift when the new account got a gift.
 */
public class CreateAccountServiceResponseModel {
    @SerializedName("eCode")
    private int code;
    private boolean gift;

    public int getCode() {
        return code;
    }

    public boolean isGift() {
        return gift;
    }
}
