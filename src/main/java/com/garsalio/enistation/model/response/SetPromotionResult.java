/*
 * Outer wrapper of the set-promotion reply, mapping "result" to SetPromotionContent; the payload
 * is read as getSetPromotionContent().getSetPromotionResponse(), and keys other than "result" are
 * ignored at this level.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetPromotionResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private SetPromotionContent setPromotionContent;

    public SetPromotionContent getSetPromotionContent() {
        return setPromotionContent;
    }

    public void setSetPromotionContent(SetPromotionContent setPromotionContent) {
        this.setPromotionContent = setPromotionContent;
    }
}
