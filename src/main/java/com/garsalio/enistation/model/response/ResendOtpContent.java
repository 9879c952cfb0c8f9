/*
 * Middle level of a resend-OTP reply, binding "set" to a ResendOtp next to the members inherited
 * from Error; keys unknown to both are skipped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResendOtpContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private ResendOtp resendOtp;

    public ResendOtp getResendOtp() {
        return resendOtp;
    }

    public void setResendOtp(ResendOtp resendOtp) {
        this.resendOtp = resendOtp;
    }
}
