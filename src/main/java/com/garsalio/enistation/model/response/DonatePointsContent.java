/*
 * Body of a points donation reply: it inherits Error's members and maps the nested "set" object to
 * a DonatePointsSet, which is null when the key is absent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DonatePointsContent extends Error implements Serializable {

	private static final long serialVersionUID = 1L;

	@JsonProperty("set")
	private DonatePointsSet donatePointsSet;

	public DonatePointsSet getDonatePointsSet() {
		return donatePointsSet;
	}

	public void setDonatePointsSet(
			final DonatePointsSet donatePointsSet) {
		this.donatePointsSet = donatePointsSet;
	}
}
