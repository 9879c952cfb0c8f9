/*
 * Card request list response with the JSON shape result.set.richiestaCartaArray.richiesteCarte[],
 * where each element is an ArrayRichieste holding dataRichiesta, statusRichiesta and
 * tipologiaCarta as strings. Result adds the set to Error, Set wraps an ArrayRichiesteContent, and
 * that object wraps the array. The accessor names differ from the field names, while the JSON keys
 * come from the annotated fields.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetRequestCardResponse implements Serializable {
    @JsonProperty
    private Result result;

    public Result getResult (){return result;}
    public void setResult(Result result){this.result = result;}


@JsonIgnoreProperties(ignoreUnknown = true)
public static class ArrayRichieste implements Serializable {

    @JsonProperty
    private String dataRichiesta;
    @JsonProperty
    private String statusRichiesta;
    @JsonProperty
    private String tipologiaCarta;

    /**
     * Public no-argument constructors here and in ArrayRichiesteContent and Set let Jackson create
     * these classes.
     */
    public ArrayRichieste() {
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

@JsonIgnoreProperties(ignoreUnknown = true)
public static class ArrayRichiesteContent implements Serializable {


    @JsonProperty
    private ArrayRichieste[] richiesteCarte;

    public ArrayRichiesteContent(){}

    /**
     * Returns the array as deserialized, which is null when richiesteCarte is absent from the
     * JSON.
     */
    public ArrayRichieste[] getRichieste() {
        return richiesteCarte;
    }

    public void setRichieste(ArrayRichieste[] richiesteCarte) {
        this.richiesteCarte = richiesteCarte;
    }

}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Result extends Error implements Serializable {
    @JsonProperty
    private Set set;

    public Set getSet(){return set;}
    public void setSet(Set set){this.set = set;}
}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Set implements Serializable {
    @JsonProperty
    private ArrayRichiesteContent richiestaCartaArray;

    public Set() {
    }

    /**
     * Exposes the richiestaCartaArray field under the name Array_richieste; it is null when that
     * key is missing.
     */
    public ArrayRichiesteContent getArray_richieste() {
        return richiestaCartaArray;
    }

    public void setArray_richieste(ArrayRichiesteContent richiestaCartaArray) {
        this.richiestaCartaArray = richiestaCartaArray;
    }


}
}
