/*
 * Carries the prizes array bound to the JSON key "prizes", in the order the JSON lists them; it
 * stays null when the key is absent, and unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizeSet implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty
    private Prize[] prizes;

    public Prize[] getPrizes() {
        return prizes;
    }

    public void setPrizes(Prize[] prizes) {
        this.prizes = prizes;
    }
}
