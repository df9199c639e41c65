package vodafone.vis.youth.data.model.login;

import java.util.ArrayList;

/**
 * Fields map to JSON keys of the same name. The password is not in the server's reply: the app
 * sets it after login, and it is saved with the rest in DataStore.
 */
public class UserModel {
    private String MISDN;
    private String password;
    private String customerType;
    private String email;
    private String niceName;
    private ArrayList<String> roles;
    private String status;
    private long serviceClassCode;

    public String getMISDN() {
        return MISDN;
    }

    public void setMISDN(String MISDN) {
        this.MISDN = MISDN;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNiceName() {
        return niceName;
    }

    public void setNiceName(String niceName) {
        this.niceName = niceName;
    }

    public ArrayList<String> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<String> roles) {
        this.roles = roles;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setServiceClassCode(long serviceClassCode) {
        this.serviceClassCode = serviceClassCode;
    }
}
