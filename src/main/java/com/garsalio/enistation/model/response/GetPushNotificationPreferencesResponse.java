/*
 * Push notification preference response with the JSON shape result.set.flgSubscribe, where Result
 * adds the set to Error and Set holds a single int flag.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetPushNotificationPreferencesResponse implements Serializable {

	@JsonProperty
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Result extends Error implements Serializable{
	@JsonProperty
	private Set set;

	public Set getSet() {
		return set;
	}

	public void setSet(Set set) {
		this.set = set;
	}
}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Set implements Serializable{

	/**
	 * Nothing in the code gives this int a starting value, so it reads 0 when the key is absent
	 * from the JSON.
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
}
