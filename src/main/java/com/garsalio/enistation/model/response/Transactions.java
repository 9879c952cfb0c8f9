/*
 * Outer layer of a transactions response: the JSON key result is read into the content object,
 * which leads to the transaction set and then to the array.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transactions implements Serializable{

    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private TransactionsContent transactions;

    public TransactionsContent getTransactions() {
        return transactions;
    }

    public void setTransactions(TransactionsContent transactions) {
        this.transactions = transactions;
    }
}
