package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPushNotificationPreferencesResponse implements Serializable {

	/**
	 * This binds to the JSON key result and stays null when the response omits it.
	 */
	@JsonProperty
	private GetPushNotificationPreferencesResponse$Result result;

	public GetPushNotificationPreferencesResponse$Result getResult() {
		return result;
	}

	public void setResult(GetPushNotificationPreferencesResponse$Result result) {
		this.result = result;
	}
}
