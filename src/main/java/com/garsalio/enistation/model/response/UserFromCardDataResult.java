/*
 * Top-level model of the user card response, shaped {"result": {"set": {...}}}. Jackson fills
 * userDataContent from "result", and an absent "result" leaves it null, so callers check before
 * reading getUserData().
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFromCardDataResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private UserFromCardDataContent userDataContent;

    public UserFromCardDataContent getUserDataContent() {
        return userDataContent;
    }

    public void setUserDataContent(UserFromCardDataContent userDataContent) {
        this.userDataContent = userDataContent;
    }
}
