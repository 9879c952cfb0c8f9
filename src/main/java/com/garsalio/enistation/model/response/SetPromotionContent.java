/*
 * Middle level of the set-promotion reply: the JSON key "set" is bound to a SetPromotionSet next
 * to the members inherited from Error. Unknown keys are ignored, and a missing "set" leaves the
 * field null.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetPromotionContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private SetPromotionSet setPromotionResponse;

    public SetPromotionSet getSetPromotionResponse() {
        return setPromotionResponse;
    }

    public void setSetPromotionResponse(SetPromotionSet setPromotionResponse) {
        this.setPromotionResponse = setPromotionResponse;
    }
}
