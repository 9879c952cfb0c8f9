package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMessageResponse$Set implements Serializable {

    /**
     * The array under the JSON key messages keeps the order it arrived in and stays null when
     * absent.
     */
    @JsonProperty
    private GetMessageResponse$Message[] messages;

    public GetMessageResponse$Message[] getMessages() {
        return messages;
    }

    public void setMessages(GetMessageResponse$Message[] messages) {
        this.messages = messages;
    }

}
