/*
 * Maps a set whose promotions key holds an array, read into Promotion objects under the field's
 * own name. Other keys are skipped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionsSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null, not an empty array, when the answer has no promotions key.
     */
    @JsonProperty
    private Promotion[] promotions;

    public Promotion[] getPromotions() {
        return promotions;
    }

    public void setPromotions(Promotion[] promotions) {
        this.promotions = promotions;
    }
}
