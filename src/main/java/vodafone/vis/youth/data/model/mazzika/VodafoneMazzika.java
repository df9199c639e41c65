/*
 * Maps the JSON keys Mazika_Vodafone_MobileNumber and Mazika_Vodafone_Package to a number String
 * and a MazzikaPackage. The package starts as an empty instance, so getMazzikaPackage returns an
 * object with null Strings and a zero date until data or a setter replaces it.
 */
package vodafone.vis.youth.data.model.mazzika;

import com.google.gson.annotations.SerializedName;

public class VodafoneMazzika {

    @SerializedName("Mazika_Vodafone_MobileNumber")
    String mobileNumber;
    @SerializedName("Mazika_Vodafone_Package")
    MazzikaPackage mazikaPackage = new MazzikaPackage();

    /**
     * Accessor names follow the JSON key rather than the field name mobileNumber.
     */
    public String getMazika_Vodafone_MobileNumber() {
        return mobileNumber;
    }

    public void setMazika_Vodafone_MobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public MazzikaPackage getMazzikaPackage() {
        return mazikaPackage;
    }

    public void setMazzikaPackage(MazzikaPackage mazikaPackage) {
        this.mazikaPackage = mazikaPackage;
    }
}
