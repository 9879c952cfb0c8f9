/*
 * Wraps the reply to a new-card request: "result" maps to the nested Result.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestNewCard2015Response implements Serializable {

    @JsonProperty
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Adds nothing to Error, so every value read comes from Error's members; keys Error does not
     * declare are ignored.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result extends Error implements Serializable {

    }
}
