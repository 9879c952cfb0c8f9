package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse$ArrayRichieste implements Serializable {

    /**
     * The annotated fields bind the camel-case keys. Each underscore accessor adds a second key
     * for the same field, such as data_richiesta for dataRichiesta.
     */
    @JsonProperty
    private String dataRichiesta;
    @JsonProperty
    private String statusRichiesta;
    @JsonProperty
    private String tipologiaCarta;

    /**
     * Jackson needs this no-argument constructor to build instances.
     */
    public GetRequestCardResponse$ArrayRichieste() {
    }


    public String getData_richiesta() {
        return dataRichiesta;
    }

    public String getStatus_richiesta() {
        return statusRichiesta;
    }

    public String getTipologia_carta() {
        return tipologiaCarta;
    }

    public void setData_richiesta(String dataRichiesta) {
        this.dataRichiesta = dataRichiesta;
    }

    public void setStatus_richiesta(String statusRichiesta) {
        this.statusRichiesta = statusRichiesta;
    }

    public void setTipologia_carta(String tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }


}
