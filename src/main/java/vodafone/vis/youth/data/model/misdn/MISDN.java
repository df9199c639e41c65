package vodafone.vis.youth.data.model.misdn;

/**
 * The reply of youth/register/3GMsisdn. Callers read the number through toString().
 */
public class MISDN {
    private String msisdn;

    @Override
    public String toString() {
        return msisdn;
    }
}
