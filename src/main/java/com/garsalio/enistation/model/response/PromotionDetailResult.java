/*
 * Outer wrapper of a promotion-detail reply, mapping "result" to PromotionDetailContent; the
 * detail is reached as getPromotionDetailContent().getPromotionDetail(), and either step may
 * return null when its key is missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionDetailResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PromotionDetailContent promotionDetailContent;

    public PromotionDetailContent getPromotionDetailContent() {
        return promotionDetailContent;
    }

    public void setPromotionDetailContent(PromotionDetailContent promotionDetailContent) {
        this.promotionDetailContent = promotionDetailContent;
    }

}
