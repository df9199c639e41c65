package vodafone.vis.youth.data.model.myprofile;

/**
 * Fields map to JSON keys of the same name. age is 0 when the key is missing.
 */
public class User {
    private String nickname;
    private int age;
    private String email;

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public String getEmail() {
        return email;
    }
}
