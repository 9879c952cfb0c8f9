/*
 * Outgoing payload for a contest play, holding email, game voucher, phone number, site and token
 * as plain bean properties.
 */
package com.garsalio.enistation.model.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown only matters when JSON is read into this class; writing it out goes through the
 * getters.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayContestRequest {

    private String email;
    private String gameVoucher;
    private String phoneNumber;
    /**
     * Defaults to "AP", so a request built without setSite still carries that value; setSite(null)
     * replaces it with null.
     */
    private String site = "AP";
    private String token;
	  public String getEmail() {
        return email;
    }
    public String getGameVoucher() {
        return gameVoucher;
    }
    public String getPhoneNumber() {
        return phoneNumber;
    }
    public String getSite() {
        return site;
    }
	public String getToken() {
        return token;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setGameVoucher(String gameVoucher) {
        this.gameVoucher = gameVoucher;
    }
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
    public void setSite(String site) {
        this.site = site;
    }
	public void setToken(String token) {
        this.token = token;
    }
}
