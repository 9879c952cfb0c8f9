/*
 * Middle layer of a token response: it inherits from Error and adds the token holder, which
 * Jackson fills from the JSON key set.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenCartasiContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Null when the response has no set key.
     */
    @JsonProperty("set")
    private TokenCartasi tokenCartasi;

    public TokenCartasi getTokenCartasi() {
        return tokenCartasi;
    }

    public void setTokenCartasi(TokenCartasi tokenCartasi) {
        this.tokenCartasi = tokenCartasi;
    }
}
