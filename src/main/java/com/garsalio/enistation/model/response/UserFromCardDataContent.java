/*
 * Maps the object found under "result" in a user card response. Its "set" key becomes the
 * UserFromCardData, other unknown keys are ignored, and the class also extends Error.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserFromCardDataContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("set")
    private UserFromCardData userData;

    public UserFromCardData getUserData() {
        return userData;
    }

    public void setUserData(UserFromCardData userData) {
        this.userData = userData;
    }
}
