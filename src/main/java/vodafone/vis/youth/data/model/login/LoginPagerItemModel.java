package vodafone.vis.youth.data.model.login;

import java.io.Serializable;

/**
 * One page of the login and migration pagers; image_name is a drawable's name.
 */
public class LoginPagerItemModel implements Serializable {
    private String image_name;
    private String title;
    private String desc;

    public LoginPagerItemModel(String image_name, String title, String desc) {
        this.image_name = image_name;
        this.title = title;
        this.desc = desc;
    }

    public String getImage_name() {
        return image_name;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
