/*
 * Middle layer of a transactions response: it inherits from Error and holds the transaction set,
 * which Jackson reads from the JSON key set and which is null when that key is missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionsContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("set")
    private TransactionsSet transactionsSet;

    public TransactionsSet getTransactionsSet() {
        return transactionsSet;
    }

    public void setTransactionsSet(TransactionsSet transactionsSet) {
        this.transactionsSet = transactionsSet;
    }
}
