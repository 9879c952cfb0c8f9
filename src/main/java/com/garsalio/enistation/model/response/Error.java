/*
 * Holds the status half of a loyalty API result, which Jackson fills from the statusCode and
 * errorMsg keys. Result classes such as PartnerContent and UserDataContent extend it, so their
 * status is read the same way.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The status every "result" object of the loyalty API carries: statusCode 200 on success, else
 * errorMsg tells why.
 */
public class Error implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A key absent from the JSON leaves the default, 0 or null, so a missing statusCode never
     * reads as 200.
     */
    @JsonProperty("statusCode")
    private int statusCode;

    @JsonProperty("errorMsg")
    private String errorMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
