package vodafone.vis.youth.data.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The reply of youth/auth, also kept by DataStore as JSON. The JSON keys are eCode, eDesc and
 * userModel.
 */
public class AccountInfoModel {
    @SerializedName("eCode")
    private int code;
    @SerializedName("eDesc")
    private String desc;
    private UserModel userModel;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public UserModel getUserModel() {
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
    }
}
