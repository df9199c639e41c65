/*
 * Groups a result code and description with a renewal date, three UsagePercentageModel values
 * (invoice, indata, inimbundle) and a YouthPlanItem, all read and written through plain accessors
 * with no logic of their own.
 */
package vodafone.vis.youth.data.model.telecomeusage;

import vodafone.vis.youth.data.model.plans.YouthPlanItem;

public class INTelecomUsageModel {
	/**
	 * A primitive int, so an unset code reads as 0, unlike the Integer codes in Promotions and
	 * MsisdnToken, which stay null until set.
	 */
	private int eCode;
	private String eDesc;

	/**
	 * Kept as raw text; nothing here parses or checks the date.
	 */
	private String renewalDate;

	private UsagePercentageModel invoice;

	private UsagePercentageModel indata;

	private UsagePercentageModel inimbundle;

	private YouthPlanItem youthPlan;


	public int geteCode() {
		return eCode;
	}

	public void seteCode(int eCode) {
		this.eCode = eCode;
	}

	public String geteDesc() {
		return eDesc;
	}

	public void seteDesc(String eDesc) {
		this.eDesc = eDesc;
	}

	public String getRenewalDate() {
		return renewalDate;
	}

	public void setRenewalDate(String renewalDate) {
		this.renewalDate = renewalDate;
	}

	public UsagePercentageModel getINVoice() {
		return invoice;
	}

	public void setINVoice(UsagePercentageModel invoice) {
		this.invoice = invoice;
	}

	public UsagePercentageModel getINData() {
		return indata;
	}

	public void setINData(UsagePercentageModel indata) {
		this.indata = indata;
	}

	public UsagePercentageModel getINMIBundle() {
		return inimbundle;
	}

	public void setINMIBundle(UsagePercentageModel inimbundle) {
		this.inimbundle = inimbundle;
	}

	public YouthPlanItem getYouthPlan() {
		return youthPlan;
	}

	public void setYouthPlan(YouthPlanItem plan) {
		this.youthPlan = plan;
	}
}
