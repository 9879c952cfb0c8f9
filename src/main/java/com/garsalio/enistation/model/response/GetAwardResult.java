/*
 * Top-level award response: Jackson maps the JSON key result to a GetAwardContent, which in turn
 * carries the GetAwardSet, giving the path result.set to the award fields.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAwardResult implements Serializable {

	private static final long serialVersionUID = 1l;

	@JsonProperty("result")
	private GetAwardContent getAwardContent;

	public GetAwardContent getGetAwardContent() {
		return getAwardContent;
	}

	public void setGetAwardContent(GetAwardContent getAwardContent) {
		this.getAwardContent = getAwardContent;
	}
}
