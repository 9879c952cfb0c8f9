/*
 * Carries a phone number, a cluster code, flgAdesione, a privacy value, site and token as plain
 * properties with pass-through accessors. Jackson ignores unknown JSON properties when filling it.
 */
package com.garsalio.enistation.model.request;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetUserClusterRequest implements Serializable
{
    /**
     * Null until set, and no format check is made on the number.
     */
    private String  cellulare;
    private String  codCluster;
    /**
     * A boxed Integer, so it stays null when never set instead of defaulting to 0 like a primitive
     * int.
     */
    private Integer flgAdesione;
    private String  privacy;
    private String  site;
    private String  token;

    public String getCellulare() {
        return cellulare;
    }

    public String getCodCluster() {
        return codCluster;
    }

    /**
     * May return null, and unboxing that null into an int would throw NullPointerException.
     */
    public Integer getFlgAdesione() {
        return flgAdesione;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getSite() {
        return site;
    }

    public String getToken() {
        return token;
    }

    public void setCellulare(String cellulare) {
        this.cellulare = cellulare;
    }

    public void setCodCluster(String codCluster) {
        this.codCluster = codCluster;
    }

    /**
     * Accepts null, which clears a previously set value.
     */
    public void setFlgAdesione(Integer flgAdesione) {
        this.flgAdesione = flgAdesione;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
