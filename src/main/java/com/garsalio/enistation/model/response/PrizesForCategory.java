/*
 * Top-level wrapper for the prizes of one category: "result" maps to PrizesForCategoryContent, and
 * the prize array is reached as getPrizes().getPrizeSet().getPrizes(); unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizesForCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PrizesForCategoryContent prizes;

    public PrizesForCategoryContent getPrizes() {
        return prizes;
    }

    public void setPrizes(PrizesForCategoryContent prizes) {
        this.prizes = prizes;
    }
}
