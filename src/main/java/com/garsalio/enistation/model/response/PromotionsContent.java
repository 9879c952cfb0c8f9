/*
 * Middle level of the promotions-list reply, binding "set" to a PromotionsSet while inheriting
 * Error's members; unknown keys are ignored, and getPromotionsSet() is null if "set" is absent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionsContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PromotionsSet promotionsSet;

    public PromotionsSet getPromotionsSet() {
        return promotionsSet;
    }

    public void setPromotionsSet(PromotionsSet promotionsSet) {
        this.promotionsSet = promotionsSet;
    }
}
