/*
 * Top level of the points donation reply, mapping the JSON "result" object to a
 * DonatePointsContent, which in turn holds the donation set.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DonatePointsResult implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply lacks "result".
	 */
	@JsonProperty("result")
	private DonatePointsContent donatePointsContent;

	public DonatePointsContent getDonatePointsContent() {
		return donatePointsContent;
	}

	public void setDonatePointsContent(
			final DonatePointsContent donatePointsContent) {
		this.donatePointsContent = donatePointsContent;
	}
}
