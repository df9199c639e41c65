package vodafone.vis.youth.data.model.myprofile;

/**
 * The reply of youth/userProfile/getProfile; the profile is under the JSON key user.
 */
public class ProfileInfoModel {
    private User user;

    public User getUser() {
        return user;
    }
}
