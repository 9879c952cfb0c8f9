/*
 * Outer wrapper of the promotions-list reply: "result" maps to PromotionsContent, so the list's
 * set is read through getPromotionsContent().getPromotionsSet(); other top-level keys are dropped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionsResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PromotionsContent promotionsContent;

    public PromotionsContent getPromotionsContent() {
        return promotionsContent;
    }

    public void setPromotionsContent(PromotionsContent promotionsContent) {
        this.promotionsContent = promotionsContent;
    }
}
