/*
 * Wraps the reply to a card association call: the JSON "result" object is read into the nested
 * Result, which adds nothing to what it inherits from Error.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AssociateUserCardResponse implements Serializable {
	
	@JsonProperty
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(final Result result) {
		this.result = result;
	}

	@JsonIgnoreProperties(ignoreUnknown = true)
	public static class Result extends Error implements Serializable {
	}
}
