/*
 * Wraps one VodafoneMazzika read from the JSON key Mazika_Vodafone_Object. The field starts as a
 * fresh instance, so it is non-null until setVodafoneMazzika or parsed data replaces it.
 */
package vodafone.vis.youth.data.model.mazzika;

import com.google.gson.annotations.SerializedName;

public class Mazzika {
    @SerializedName("Mazika_Vodafone_Object")
    VodafoneMazzika vodafoneMazzika = new VodafoneMazzika();

    public VodafoneMazzika getVodafoneMazzika() {
        return vodafoneMazzika;
    }

    public void setVodafoneMazzika(VodafoneMazzika vodafoneMazzika) {
        this.vodafoneMazzika = vodafoneMazzika;
    }
}
