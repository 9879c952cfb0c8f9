/*
 * Holds the body of a prize-detail reply: the JSON key "set" is bound to a PrizeDetail, and the
 * class extends Error, so Error's members come with it; unknown keys are skipped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeDetailContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PrizeDetail prizeDetail;

    public PrizeDetail getPrizeDetail() {
        return prizeDetail;
    }

    public void setPrizeDetail(PrizeDetail prizeDetail) {
        this.prizeDetail = prizeDetail;
    }
}
