/*
 * Middle level of the login reply. It extends Error and adds the nested "set" object, bound into
 * LoginSet, which stays null when the reply has no "set" key.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginContent extends Error implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private LoginSet loginSet;

    public LoginSet getLoginSet() {
        return loginSet;
    }

    public void setLoginSet(LoginSet loginSet) {
        this.loginSet = loginSet;
    }
}
