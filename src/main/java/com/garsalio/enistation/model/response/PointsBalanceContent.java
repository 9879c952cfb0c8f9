/*
 * Middle level of the points-balance reply. Alongside what it inherits from Error, it binds the
 * JSON "set" object into PointsBalance, which stays null when "set" is missing.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PointsBalanceContent extends Error implements Serializable{
    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PointsBalance pointsBalance;

    public PointsBalance getPointsBalance() {
        return pointsBalance;
    }

    public void setPointsBalance(PointsBalance pointsBalance) {
        this.pointsBalance = pointsBalance;
    }
}
