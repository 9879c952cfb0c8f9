/*
 * Body of an OTP check reply. Unlike the other content classes here, its "set" value is a plain
 * string, returned by getCheckOtp.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckOtpContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when "set" is absent.
	 */
	@JsonProperty("set")
	private String checkOtpSet;

	public String getCheckOtp() {
		return checkOtpSet;
	}

	public void setCheckOtp(final String checkOtpSet) {
		this.checkOtpSet = checkOtpSet;
	}
}
