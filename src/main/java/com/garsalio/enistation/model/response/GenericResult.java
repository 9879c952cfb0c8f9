/*
 * Outer response wrapper whose JSON key result is deserialized into a GenericContent, reached
 * through getContent and setContent; other top-level keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericResult implements Serializable
{
	private static final long serialVersionUID = 1L;
	@JsonProperty("result")
	private GenericContent content;
	public GenericContent getContent() {
		return content;
	}
	public void setContent(GenericContent content) {
		this.content = content;
	}

	

}
