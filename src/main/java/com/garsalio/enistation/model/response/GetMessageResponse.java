package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMessageResponse implements Serializable {

    /**
     * This binds to the JSON key result and stays null when the response omits it.
     */
    @JsonProperty
    private GetMessageResponse$Result result;

    public GetMessageResponse$Result getResult() {
        return result;
    }

    public void setResult(GetMessageResponse$Result result) {
        this.result = result;
    }
}
