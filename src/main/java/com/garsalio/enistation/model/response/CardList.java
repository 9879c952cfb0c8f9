/*
 * Top level of the card list reply: the JSON "result" object becomes a CardListContent, which
 * leads on to the card array.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardList implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	@JsonProperty("result")
	private CardListContent cardsListContent;
	
	public CardList() {
		
	}
	
	public CardListContent getCardsListContent() {
		return cardsListContent;
	}

	/**
	 * The setter name does not match the field. Jackson binds "result" through the annotated field
	 * instead.
	 */
	public void setCardsList(final CardListContent cardsListContent) {
		this.cardsListContent = cardsListContent;
	}

}
