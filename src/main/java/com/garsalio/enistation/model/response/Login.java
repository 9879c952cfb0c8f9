/*
 * Top-level wrapper for the login reply. Jackson binds the JSON "result" object into LoginContent,
 * whose "set" in turn holds the LoginSet, and unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Login implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private LoginContent loginContent;


    public LoginContent getLoginContent() {
        return loginContent;
    }

    public void setLoginContent(LoginContent loginContent) {
        this.loginContent = loginContent;
    }
}
