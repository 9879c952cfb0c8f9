/*
 * Holds a token, its expiry and an error message read from a flat JSON object; the message comes
 * from the key message, and toString prints all three fields.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenVentisResult implements Serializable {
    private String token;
    /**
     * Primitive long: it reads 0 when the key is absent.
     */
    private long tokenExpiration;
    @JsonProperty("message")
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getToken() {
        return token;
    }

    public long getTokenExpiration() {
        return tokenExpiration;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiration(long tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    /**
     * Builds a single-line dump. With token abc, expiry 0 and no message it yields
     * TokenVentisResult{token='abc', tokenExpiration=0, errorMessage='null'}, because string
     * concatenation writes null as the text null.
     */
    @Override
    public String toString() {
        return "TokenVentisResult{" +
                "token='" + token + '\'' +
                ", tokenExpiration=" + tokenExpiration +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
