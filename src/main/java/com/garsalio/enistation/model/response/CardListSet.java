package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardListSet implements Serializable {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Bound from "arrayCard". It is null, not empty, when absent, so check before iterating.
	 */
	private Card[] arrayCard;
	private String userId;

	public Card[] getArrayCard() {
		return arrayCard;
	}

	public String getUserId() {
		return userId;
	}

	public void setArrayCard(final Card[] arrayCard) {
		this.arrayCard = arrayCard;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
	

}
