/*
 * Top-level wrapper for the points-balance reply and the first level reached when parsing it. The
 * JSON "result" object is bound into PointsBalanceContent, and that object's "set" into
 * PointsBalance; other top-level keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PointsBalanceResult implements Serializable{

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PointsBalanceContent pointsBalanceContent;

    public PointsBalanceContent getPointsBalanceContent() {
        return pointsBalanceContent;
    }

    public void setPointsBalanceContent(PointsBalanceContent pointsBalanceContent) {
        this.pointsBalanceContent = pointsBalanceContent;
    }

}
