/*
 * Middle level of a promotion-detail reply: the JSON key "set" becomes a PromotionDetail alongside
 * what Error declares, and keys neither class knows are skipped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionDetailContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PromotionDetail promotionDetail;

    public PromotionDetail getPromotionDetail() {
        return promotionDetail;
    }

    public void setPromotionDetail(PromotionDetail promotionDetail) {
        this.promotionDetail = promotionDetail;
    }

}
