/*
 * Top level of the award list reply: the JSON "result" object becomes an AwardListContent, reached
 * through getAwardList.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply has no "result" key.
	 */
	@JsonProperty("result")
	private AwardListContent awardList;

	public AwardListContent getAwardList() {
		return awardList;
	}

	public void setAwardList(final AwardListContent awardList) {
		this.awardList = awardList;
	}

}
