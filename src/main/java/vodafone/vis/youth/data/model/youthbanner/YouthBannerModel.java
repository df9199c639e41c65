package vodafone.vis.youth.data.model.youthbanner;

/**
 * The reply of youth/getTotalCount; fans is the number of youth members.
 */
public class YouthBannerModel {
    private long fans;

    public long getFans() {
        return fans;
    }
}
