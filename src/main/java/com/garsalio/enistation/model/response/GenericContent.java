/*
 * Result payload that adds to Error a single JSON field named set, read as a plain string, while
 * unknown JSON keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericContent extends Error implements Serializable
{
	@JsonProperty
	private String set;
	
	private static final long serialVersionUID = 1L;


}
