/*
 * Carries a result code, a description and a list of PromotionItem entries, exposed through plain
 * getters and setters.
 */
package vodafone.vis.youth.data.model.promotions;

import java.util.ArrayList;
import java.util.List;

public class Promotions implements Cloneable{

	private Integer eCode;
	private String eDesc;

	public List<PromotionItem> getPromotionList() {
		return promotionDtos;
	}

	public void setPromotionList(List<PromotionItem> promotionDtos) {
		this.promotionDtos = promotionDtos;
	}

	/**
	 * Starts as an empty list, so the no-argument constructor never leaves it null; the
	 * three-argument constructor and setPromotionList store whatever reference they get, null
	 * included.
	 */
	private List<PromotionItem> promotionDtos = new ArrayList<PromotionItem>();

	public Promotions() {

	}

	public Promotions(Integer eCode, String eDesc, List<PromotionItem> promotionDtos) {
		this.eCode = eCode;
		this.eDesc = eDesc;
		this.promotionDtos = promotionDtos;
	}

	public Integer getECode() {
		return eCode;
	}

	public void setECode(Integer eCode) {
		this.eCode = eCode;
	}

	public String getEDesc() {
		return eDesc;
	}

	public void setEDesc(String eDesc) {
		this.eDesc = eDesc;
	}


	/**
	 * super.clone() makes a shallow copy, so a clone shares the same list object with the
	 * original.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
