/*
 * Award details mapped from the JSON keys codPremio, desPremio, puntiPremio, textExtensionPremio
 * and voucherPremio to fields with different names. The getters and setters only read and write
 * the fields, with no conversion or checks.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAwardSet implements Serializable {

	private static final long serialVersionUID = 1L;

	public String getAwardCode() {
		return awardCode;
	}

	public void setAwardCode(String awardCode) {
		this.awardCode = awardCode;
	}

	public String getAwardDescription() {
		return awardDescription;
	}

	public void setAwardDescription(String awardDescription) {
		this.awardDescription = awardDescription;
	}

	/**
	 * Points arrive and stay as a String, so callers must parse them before doing arithmetic.
	 */
	public String getAwardPoints() {
		return awardPoints;
	}

	public void setAwardPoints(String awardPoints) {
		this.awardPoints = awardPoints;
	}

	public String getAwardTextExtension() {
		return awardTextExtension;
	}

	public void setAwardTextExtension(String awardTextExtension) {
		this.awardTextExtension = awardTextExtension;
	}

	public String getAwardVoucher() {
		return awardVoucher;
	}

	public void setAwardVoucher(String awardVoucher) {
		this.awardVoucher = awardVoucher;
	}

	public String getUserId() {
   		return userId;
   	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@JsonProperty("codPremio")
	private String awardCode;

	@JsonProperty("desPremio")
	private String awardDescription;

	@JsonProperty("puntiPremio")
	private String awardPoints;

	@JsonProperty("textExtensionPremio")
	private String awardTextExtension;

	@JsonProperty("voucherPremio")
	private String awardVoucher;

	private String userId;
}
