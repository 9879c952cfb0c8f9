/*
 * Innermost layer of the award list reply, pairing the user id with the array of Award entries.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardListSet implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null, not empty, when the reply omits the array, so check before looping.
	 */
	private Award[] arrayAward;
	private String userId;

	public Award[] getArrayAward() {
		return arrayAward;
	}

	public String getUserId() {
		return userId;
	}

	public void setArrayAward(final Award[] arrayAward) {
		this.arrayAward = arrayAward;
	}

	public void setUserId(final String userId) {
		this.userId = userId;
	}
}
