/*
 * Body of a cancel-award reply: it inherits Error's members and maps the nested "set" object to a
 * CancelAwardSet, read through getCancelAwardSet.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelAwardContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays null if "set" is absent.
	 */
	@JsonProperty("set")
	private CancelAwardSet cancelAwardSet;

	public CancelAwardSet getCancelAwardSet() {
		return cancelAwardSet;
	}

	public void setCancelAwardSet(final CancelAwardSet cancelAwardSet) {
		this.cancelAwardSet = cancelAwardSet;
	}
}
