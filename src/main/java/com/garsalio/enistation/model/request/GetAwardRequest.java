/*
 * Plain holder for an award request (award code, partner code, points, site and token), filled
 * through setters and read through getters with no checks. Jackson skips unknown JSON properties
 * when reading it, and it is Serializable with a fixed version id.
 */
package com.garsalio.enistation.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetAwardRequest implements Serializable
{
    /**
     * Java serialization compares this id when an instance is read back.
     */
    private static final long serialVersionUID = 1L;

    private String  awardCode;
    private String  partnerCode;
    /**
     * A primitive float, so it reads 0 until set and can never be null, unlike the String fields.
     */
    private float   points;
    private String  site;
    private String token;

    public String getAwardCode() {
        return awardCode;
    }

    public String getPartnerCode() {
        return partnerCode;
    }

    public float getPoints() {
        return points;
    }

    public String getSite() {
        return site;
    }

    public String getToken() {
        return token;
    }

    public void setAwardCode(String awardCode) {
        this.awardCode = awardCode;
    }

    public void setPartnerCode(String partnerCode) {
        this.partnerCode = partnerCode;
    }

    public void setPoints(float points) {
        this.points = points;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
