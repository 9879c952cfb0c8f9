/*
 * Top level of the OTP check reply, mapping the JSON "result" object to a CheckOtpContent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckOtpResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("result")
	private CheckOtpContent checkOtpContent;

	public CheckOtpContent getCheckOtpContent() {
		return checkOtpContent;
	}

	/**
	 * This setter stores checkOtpContent. Jackson binds "result" through the annotated field, not
	 * through this setter's name.
	 */
	public void setResendOtpContent(final CheckOtpContent checkOtpContent) {
		this.checkOtpContent = checkOtpContent;
	}
}
