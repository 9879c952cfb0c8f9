package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPushNotificationPreferencesResponse$Result extends Error implements Serializable{
	/**
	 * This holds the payload under the JSON key set, which is null whenever the response leaves
	 * that key out.
	 */
	@JsonProperty
	private GetPushNotificationPreferencesResponse$Set set;

	public GetPushNotificationPreferencesResponse$Set getSet() {
		return set;
	}

	public void setSet(GetPushNotificationPreferencesResponse$Set set) {
		this.set = set;
	}
}
