/*
 * Middle level of the prizes-for-category reply, binding "set" to a PrizeSet next to the members
 * it inherits from Error; a reply without "set" leaves getPrizeSet() null.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizesForCategoryContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PrizeSet prizeSet;

    public PrizeSet getPrizeSet() {
        return prizeSet;
    }

    public void setPrizeSet(PrizeSet prizeSet) {
        this.prizeSet = prizeSet;
    }
}
