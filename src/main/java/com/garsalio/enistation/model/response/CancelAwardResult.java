/*
 * Top level of the cancel-award reply, mapping the JSON "result" object to a CancelAwardContent,
 * so the chain runs from result to content to set.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CancelAwardResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when "result" is missing from the reply.
	 */
	@JsonProperty("result")
	private CancelAwardContent cancelAwardContent;

	public CancelAwardContent getCancelAwardContent() {
		return cancelAwardContent;
	}

	public void setCancelAwardContent(
			final CancelAwardContent cancelAwardContent) {
		this.cancelAwardContent = cancelAwardContent;
	}
}
