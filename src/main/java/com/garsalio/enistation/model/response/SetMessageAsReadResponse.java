/*
 * Reads a flat reply with three string fields and no "result" or "set" wrapper. The fields carry
 * no annotation, so Jackson takes the keys from the accessor names: getCod_errore binds
 * "cod_errore", and likewise for "des_errore" and "esito"; unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetMessageAsReadResponse implements Serializable {

    private String cod_errore;

    private String des_errore;

    private String esito;

    public String getCod_errore() {
        return cod_errore;
    }

    public String getDes_errore() {
        return des_errore;
    }

    public String getEsito() {
        return esito;
    }

    public void setCod_errore(String cod_errore) {
        this.cod_errore = cod_errore;
    }

    public void setDes_errore(String des_errore) {
        this.des_errore = des_errore;
    }

    public void setEsito(String esito) {
        this.esito = esito;
    }
}
