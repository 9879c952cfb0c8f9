package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse$ArrayRichiesteContent implements Serializable {


    /**
     * This reads from the key richiesteCarte. The accessors also accept and write the key
     * richieste for the same array.
     */
    @JsonProperty
    private GetRequestCardResponse$ArrayRichieste[] richiesteCarte;

    public GetRequestCardResponse$ArrayRichiesteContent(){}

    public GetRequestCardResponse$ArrayRichieste[] getRichieste() {
        return richiesteCarte;
    }

    public void setRichieste(GetRequestCardResponse$ArrayRichieste[] richiesteCarte) {
        this.richiesteCarte = richiesteCarte;
    }

}
