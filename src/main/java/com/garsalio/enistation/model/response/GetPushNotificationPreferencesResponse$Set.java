package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPushNotificationPreferencesResponse$Set implements Serializable{

	/**
	 * Because the type is a primitive int, a missing flgSubscribe key reads as 0 rather than null.
	 */
	@JsonProperty
	private int flgSubscribe;

	public int getFlgSubscribe() {
		return flgSubscribe;
	}

	public void setFlgSubscribe(int flgSubscribe) {
		this.flgSubscribe = flgSubscribe;
	}
};
