/*
 * Holds one package record: name, tariff type and state as Strings, and the next renewal time as a
 * long. No field has SerializedName, so when Gson reads it through VodafoneMazzika it matches keys
 * spelled exactly as the fields, capitals and underscores included.
 */
package vodafone.vis.youth.data.model.mazzika;

public class MazzikaPackage {
    String Package;
    String Tariff_type;
    String Package_State;
    /**
     * Defaults to 0 when never set; no conversion happens here, so the value keeps whatever unit
     * its source used.
     */
    long Next_Renew_Date;

    public String getPackage() {
        return Package;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public String getTariff_type() {
        return Tariff_type;
    }

    public void setTariff_type(String Tariff_type) {
        this.Tariff_type = Tariff_type;
    }

    public String getPackage_State() {
        return Package_State;
    }

    public void setPackage_State(String Package_State) {
        this.Package_State = Package_State;
    }

    public long getNext_Renew_Date() {
        return Next_Renew_Date;
    }

    public void setNext_Renew_Date(long Next_Renew_Date) {
        this.Next_Renew_Date = Next_Renew_Date;
    }
}
