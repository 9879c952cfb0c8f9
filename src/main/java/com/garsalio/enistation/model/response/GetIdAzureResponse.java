/*
 * Response holding one idAzure string, read from the JSON key idAzure and reached through
 * getIsAzure and setIsAzure.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * ignoreUnknown is false here, so this annotation does not make unknown keys get skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = false)
public class GetIdAzureResponse implements Serializable {
	public GetIdAzureResponse() {
	}

	@JsonProperty("idAzure")
	private String idAzure;

	public String getIsAzure() {
		return idAzure;
	}

	public void setIsAzure(String idAzure) {
		this.idAzure = idAzure;
	}

}
