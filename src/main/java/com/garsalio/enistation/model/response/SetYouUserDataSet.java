/*
 * Holds the payload of a registration response: an otp string, a user id and an array of error
 * strings, each read by Jackson from its matching JSON key.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetYouUserDataSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private String otp;
    /**
     * Filled from the JSON key arrayErrori and null when that key is absent; the getter and the
     * setter pass the same array reference without copying it.
     */
    @JsonProperty("arrayErrori")
    private String[] errorsArray;

    private String userId;

    public String[] getErrorsArray() {
        return errorsArray;
    }

    public String getOtp() {
        return otp;
    }

    public String getUserId() {
        return userId;
    }

    public void setErrorsArray(String[] errorsArray) {
        this.errorsArray = errorsArray;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
