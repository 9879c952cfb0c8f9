/*
 * Middle layer of the card list reply. To Error's members it adds the nested "set" object, read as
 * a CardListSet that holds the user id and the cards.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardListContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("set")
	private CardListSet cardListSet;

	public CardListSet getCardListSet() {
		return cardListSet;
	}

	public void setCardListSet(final CardListSet cardListSet) {
		this.cardListSet = cardListSet;
	}

}
