/*
 * Top level of the registration response: Jackson reads the JSON key result into content, and the
 * payload is then reached through getContent().getSet().
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetYouUserDataResult implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private SetYouUserDataContent content;

    public SetYouUserDataContent getContent() {
        return content;
    }

    public void setContent(SetYouUserDataContent content) {
        this.content = content;
    }
}
