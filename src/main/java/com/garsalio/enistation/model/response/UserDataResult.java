/*
 * Wraps a response whose JSON body holds its payload under the key "result", read into a
 * UserDataContent field; any other top-level key is skipped rather than failing the read.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private UserDataContent userDataContent;

    public UserDataContent getUserDataContent() {
        return userDataContent;
    }

    public void setUserDataContent(UserDataContent userDataContent) {
        this.userDataContent = userDataContent;
    }

}
