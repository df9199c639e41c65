/*
 * Serializable bundle of four values for one plan: a service class code, two int ids and a color
 * kept as a String. The only constructor requires all four, and setters can change each later;
 * nothing checks or parses the ints or the color text.
 */
package vodafone.vis.youth.data.model.plans;

import java.io.Serializable;

public class PlanStaticProperitiesModel implements Serializable {
    /**
     * An int here, while YouthPlanItem stores its service class code as a long.
     */
    int serviceClassCode;
    int planImageID;
    String colorString;
    int drawable;

    public PlanStaticProperitiesModel(int serviceClassCode, int planImageID,
                                      String colorString, int drawable) {
        this.serviceClassCode = serviceClassCode;
        this.planImageID = planImageID;
        this.colorString = colorString;
        this.drawable = drawable;
    }

    public int getServiceClassCode() {
        return serviceClassCode;
    }

    public void setServiceClassCode(int serviceClassCode) {
        this.serviceClassCode = serviceClassCode;
    }

    public int getPlanImageID() {
        return planImageID;
    }

    public void setPlanImageID(int planImageID) {
        this.planImageID = planImageID;
    }

    public String getColorString() {
        return colorString;
    }

    public void setColorString(String colorString) {
        this.colorString = colorString;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }
}
