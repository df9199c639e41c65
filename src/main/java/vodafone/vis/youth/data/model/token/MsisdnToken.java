/*
 * Carries a result code and description together with an MSISDN and its hash as plain strings;
 * LocalProfileUpdateTask stores one in DataStore, and a non-null stored token is what makes it try
 * seamless login.
 */
package vodafone.vis.youth.data.model.token;

public class MsisdnToken {

	/**
	 * Integer rather than int, so the code stays null until a constructor or setter gives it a
	 * value.
	 */
	private Integer eCode;
	private String eDesc;
	private String msisdn;
	private String hash;

	public MsisdnToken() {

	}

	public MsisdnToken(Integer eCode, String eDesc, String msisdn, String hash) {
		this.eCode = eCode;
		this.eDesc = eDesc;
		this.msisdn = msisdn;
		this.hash = hash;
	}

	public Integer geteCode() {
		return eCode;
	}

	public void seteCode(Integer eCode) {
		this.eCode = eCode;
	}

	public String geteDesc() {
		return eDesc;
	}

	public void seteDesc(String eDesc) {
		this.eDesc = eDesc;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

}
