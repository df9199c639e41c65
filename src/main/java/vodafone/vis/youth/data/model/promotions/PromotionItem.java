package vodafone.vis.youth.data.model.promotions;

import java.io.Serializable;

/**
 * One entry of promotionDtos. Fields map to JSON keys of the same name. Serializable, because it
 * is passed to the details screen in a Bundle.
 */
public class PromotionItem implements Serializable {
    private int id;
    private String imageUrl;
    private String promoUrl;
    private String desc;
    private String promoTitle;

    public PromotionItem(int id, String imageUrl, String promoUrl, String desc, String promoTitle) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.promoUrl = promoUrl;
        this.desc = desc;
        this.promoTitle = promoTitle;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPromoUrl() {
        return promoUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getPromoTitle() {
        return promoTitle;
    }
}
