package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse$Set implements Serializable {
    /**
     * This reads from the key richiestaCartaArray. The accessors expose the same object under a
     * second name, array_richieste.
     */
    @JsonProperty
    private GetRequestCardResponse$ArrayRichiesteContent richiestaCartaArray;

    public GetRequestCardResponse$Set() {
    }

    public GetRequestCardResponse$ArrayRichiesteContent getArray_richieste() {
        return richiestaCartaArray;
    }

    public void setArray_richieste(GetRequestCardResponse$ArrayRichiesteContent richiestaCartaArray) {
        this.richiestaCartaArray = richiestaCartaArray;
    }


}
