/*
 * Top-level wrapper for a partner reply. Jackson binds the JSON "result" object into
 * PartnerContent and skips any other top-level keys; partnerContent stays null when "result" is
 * missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PartnerResult implements Serializable{

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PartnerContent partnerContent;

    public PartnerContent getPartnerContent() {
        return partnerContent;
    }

    public void setPartnerContent(PartnerContent partnerContent) {
        this.partnerContent = partnerContent;
    }
}
