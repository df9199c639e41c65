/*
 * Pairs a mobile number with a boxed Boolean flag and keeps any other named values in a HashMap.
 * The flag is null until setYouth runs, so unboxing it into a plain boolean then throws.
 */
package vodafone.vis.youth.data.model.contacts;

import java.util.HashMap;
import java.util.Map;

public class ContactsList {

    private String mobileNumber;
    private Boolean youth;
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public Boolean getYouth() {
        return youth;
    }

    public void setYouth(Boolean youth) {
        this.youth = youth;
    }

    /**
     * Returns the live map; setAdditionalProperty puts into the same map, so a repeated name
     * overwrites its earlier value.
     */
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
