/*
 * Wraps the set-user-cluster reply, whose "result" key maps to the nested Result.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetUserClusterResponse implements Serializable {

    @JsonProperty
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * An empty subclass of Error, so all data read from the reply lives in Error's members; other
     * keys are dropped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result extends Error implements Serializable {

    }
}
