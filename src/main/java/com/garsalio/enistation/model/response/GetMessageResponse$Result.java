package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMessageResponse$Result extends Error implements Serializable {

    /**
     * This holds the payload under the JSON key set and stays null when the response omits it.
     */
    @JsonProperty
    private GetMessageResponse$Set set;

    public GetMessageResponse$Set getSet() {
        return set;
    }

    public void setSet(GetMessageResponse$Set set) {
        this.set = set;
    }

}
