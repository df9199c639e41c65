package vodafone.vis.youth.data.model.promotions;

/**
 * The element type of Category's banner list. No code reads or builds one, so it has no members.
 */
public class PromotionBannerModel {
}
