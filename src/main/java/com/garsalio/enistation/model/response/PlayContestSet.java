/*
 * Innermost part of the contest-play reply, holding a single outcome code.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayContestSet implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Bound from the key "esitoGiocata" but exposed as resultPlay. As a primitive int it reads 0
     * when the key is absent, so 0 cannot be told apart from a missing value.
     */
    @JsonProperty("esitoGiocata")
    private int resultPlay;

    public int getResultPlay() {
        return resultPlay;
    }

    public void setResultPlay(int resultPlay) {
        this.resultPlay = resultPlay;
    }
}
