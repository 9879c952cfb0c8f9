package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse$Result extends Error implements Serializable {
    /**
     * This holds the payload under the JSON key set and stays null when absent.
     */
    @JsonProperty
    private GetRequestCardResponse$Set set;

    public GetRequestCardResponse$Set getSet(){return set;}
    public void setSet(GetRequestCardResponse$Set set){this.set = set;}
}
