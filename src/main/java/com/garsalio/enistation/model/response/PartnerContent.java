/*
 * A result object that pairs the status inherited from Error with the partner found under the JSON
 * key "set". Keys it does not map are skipped rather than failing the parse.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PartnerContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private Partner partner;

    public Partner getPartner() {
        return partner;
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
    }
}
