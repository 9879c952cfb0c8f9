package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse implements Serializable {
    /**
     * This binds to the JSON key result and stays null when the response omits it.
     */
    @JsonProperty
    private GetRequestCardResponse$Result result;

    public GetRequestCardResponse$Result getResult (){return result;}
    public void setResult(GetRequestCardResponse$Result result){this.result = result;}

}
