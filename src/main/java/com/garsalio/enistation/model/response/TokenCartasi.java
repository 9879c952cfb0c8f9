/*
 * Holds a token string and a redirect URL read from a response's set block; both are plain
 * strings, stored and returned unchanged.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenCartasi implements Serializable{

    private static final long serialVersionUID = 1L;
    private String tokenCartaSi;
    /**
     * Kept as text; no URL parsing or validation happens here.
     */
    private String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getTokenCartaSi() {
        return tokenCartaSi;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setTokenCartaSi(String tokenCartaSi) {
        this.tokenCartaSi = tokenCartaSi;
    }
}
