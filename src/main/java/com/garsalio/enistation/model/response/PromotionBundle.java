/*
 * Pairs a promotion id with a site string, bound by accessor names with unknown keys ignored; a
 * reply lacking "promotionId" leaves it at 0 because the field is a primitive int.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionBundle implements Serializable {

    private static final long serialVersionUID = 1L;

    private int promotionId;

    private String site;

    public int getPromotionId() {
        return promotionId;
    }

    public String getSite() {
        return site;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public void setSite(String site) {
        this.site = site;
    }
}
