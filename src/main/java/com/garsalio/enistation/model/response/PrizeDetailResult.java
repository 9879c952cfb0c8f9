/*
 * Top-level wrapper of a prize-detail reply, mapping the JSON key "result" to PrizeDetailContent,
 * so callers reach the prize through getPrizeDetailContent().getPrizeDetail(); any other top-level
 * key is ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeDetailResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PrizeDetailContent prizeDetailContent;

    public PrizeDetailContent getPrizeDetailContent() {
        return prizeDetailContent;
    }

    public void setPrizeDetailContent(PrizeDetailContent prizeDetailContent) {
        this.prizeDetailContent = prizeDetailContent;
    }
}
