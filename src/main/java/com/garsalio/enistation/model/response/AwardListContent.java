/*
 * Middle layer of the award list reply. It inherits Error's members and maps the nested "set"
 * object to an AwardListSet, which holds the prizes themselves.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AwardListContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("set")
	private AwardListSet awardListSet;

	public AwardListSet getAwardListSet() {
		return awardListSet;
	}

	public void setAwardListSet(final AwardListSet awardListSet) {
		this.awardListSet = awardListSet;
	}
}
