/*
 * Maps the set of the balance answer by taking its saldo key into a String field. Every other key
 * is ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * The "set" of /pos/saldo: the card's points balance as numeric text (callers parse it with
 * Float.valueOf).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointsBalance implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as text, so an absent key leaves null here and a non-numeric value only fails where a
     * caller parses it.
     */
    @JsonProperty("saldo")
    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
