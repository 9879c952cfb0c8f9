/*
 * Top level of a token response: the JSON key result is read into the content object. Callers
 * reach the token through two getters in turn, and each of them returns null when its key is
 * missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenCartasiResult implements Serializable {
    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private TokenCartasiContent tokenCartasiContent;

    public TokenCartasiContent getTokenCartasiContent() {
        return tokenCartasiContent;
    }

    public void setTokenCartasiContent(TokenCartasiContent tokenCartasiContent) {
        this.tokenCartasiContent = tokenCartasiContent;
    }
}
