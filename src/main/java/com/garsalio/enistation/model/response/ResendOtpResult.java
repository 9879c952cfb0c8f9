/*
 * Outer wrapper of the resend-OTP reply: "result" becomes a ResendOtpContent whose payload is read
 * as getResendOtpContent().getResendOtp(). Other top-level keys are ignored, and either getter
 * returns null when its key is missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResendOtpResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private ResendOtpContent resendOtpContent;

    public ResendOtpContent getResendOtpContent() {
        return resendOtpContent;
    }

    public void setResendOtpContent(ResendOtpContent resendOtpContent) {
        this.resendOtpContent = resendOtpContent;
    }
}
