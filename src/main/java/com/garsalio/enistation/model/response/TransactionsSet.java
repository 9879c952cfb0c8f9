/*
 * Holds an array of transactions together with the card code, user id and last-update text that
 * came with them. Jackson fills each field from its JSON key, and the getter and setter pass the
 * array by reference without copying it.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionsSet implements Serializable {

    private static final long serialVersionUID = 1L;
    private Transaction[] arrayTransaction;
    /**
     * Read from dataAggiornamento and kept as text, unlike the Date in each transaction, so no
     * date parsing happens at this level.
     */
    @JsonProperty("dataAggiornamento")
    private String updateDate;
    @JsonProperty("codCarta")
    private String cardCode;
    private String userId;

    public Transaction[] getArrayTransaction() {
        return arrayTransaction;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setArrayTransaction(Transaction[] arrayTransaction) {
        this.arrayTransaction = arrayTransaction;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
