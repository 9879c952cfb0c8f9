/*
 * Extends Prize with two keys read by their field names, while Prize's own mapping covers the
 * rest. Unknown keys are skipped, so added keys in the answer do not break parsing.
 */
package com.garsalio.enistation.model.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * A prize as /content/prize returns it: the Prize keys, plus whether its points are a partner's
 * and which partner (an id for PartnerTask and GetAwardTask).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeDetail extends Prize {

    private static final long serialVersionUID = 1L;

    @JsonProperty
    private boolean partnerPoints;

    /**
     * Null when the answer has no partner key.
     */
    @JsonProperty
    private String partner;

    public boolean isPartnerPoints() {
        return partnerPoints;
    }

    public void setPartnerPoints(boolean partnerPoints) {
        this.partnerPoints = partnerPoints;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }
}
