/*
 * Middle level of the award response: GetAwardResult holds it under the key result, and it holds
 * the award details from the JSON key set in a GetAwardSet, alongside whatever Error supplies.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAwardContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;
	
	@JsonProperty("set")
	private GetAwardSet getAwardSet;

	public GetAwardSet getGetAwardSet() {
		return getAwardSet;
	}

	public void setGetAwardSet(GetAwardSet getAwardSet) {
		this.getAwardSet = getAwardSet;
	}
}
