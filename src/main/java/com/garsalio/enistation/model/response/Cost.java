/*
 * Holds a cost as three strings, code, money and points, each bound from the JSON key of the same
 * name by its bare @JsonProperty.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cost implements Serializable {

	private static final long serialVersionUID = 1L;
	@JsonProperty
	private String code;
	/**
	 * Money and points are not parsed, so an amount stays text until a caller converts it.
	 */
	@JsonProperty
	private String money;
	@JsonProperty
	private String points;

	public String getCode() {
		return code;
	}

	public String getMoney() {
		return money;
	}

	public String getPoints() {
		return points;
	}

	public void setCode(final String code) {
		this.code = code;
	}

	public void setMoney(final String money) {
		this.money = money;
	}

	public void setPoints(final String points) {
		this.points = points;
	}

}
