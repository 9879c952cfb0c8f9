package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Each field binds to the JSON key of the same name. The activation and deactivation dates stay as
 * the raw text received, and nothing here parses or checks them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserClusterResponse$Cluster implements Serializable {
    public String getCodCluster() {
        return codCluster;
    }

    public void setCodCluster(String codCluster) {
        this.codCluster = codCluster;
    }

    public String getNomeCluster() {
        return nomeCluster;
    }

    public void setNomeCluster(String nomeCluster) {
        this.nomeCluster = nomeCluster;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDataAttivazione() {
        return dataAttivazione;
    }

    public void setDataAttivazione(String dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    public String getDataDisattivazione() {
        return dataDisattivazione;
    }

    public void setDataDisattivazione(String dataDisattivazione) {
        this.dataDisattivazione = dataDisattivazione;
    }

    @JsonProperty
    private String codCluster;

    @JsonProperty
    private String nomeCluster;

    @JsonProperty
    private String descrizione;

    @JsonProperty
    private String dataAttivazione;

    @JsonProperty
    private String dataDisattivazione;
}
