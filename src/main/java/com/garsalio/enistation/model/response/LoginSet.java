/*
 * Innermost part of the login reply, reached through Login and then LoginContent. It carries the
 * session token, its expiration, and account and status values. All of them are kept as raw
 * strings exactly as the server sends them, and unknown keys are skipped.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginSet implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bound by field name, so the JSON key must be exactly "canale_iscr" with the underscore. The
     * accessors keep that spelling as getCanale_iscr and setCanale_iscr.
     */
    @JsonProperty
    private String canale_iscr;

    /**
     * dataComplete, questComplete and siteCorrect are strings, not booleans, so no true/false
     * parsing happens here and a missing key yields null.
     */
    @JsonProperty
    private String dataComplete;

    @JsonProperty
    private String note;

    @JsonProperty
    private String questComplete;

    @JsonProperty
    private String siteCorrect;

    @JsonProperty
    private String token;

    /**
     * The expiration is kept as unparsed text, so any comparison with the current time needs a
     * conversion done by the caller first.
     */
    @JsonProperty
    private String tokenExpiration;

    @JsonProperty
    private String userAccount;

    @JsonProperty
    private String userMail;


    public String getCanale_iscr() {
        return canale_iscr;
    }

    public String getDataComplete() {
        return dataComplete;
    }

    public String getNote() {
        return note;
    }

    public String getQuestComplete() {
        return questComplete;
    }

    public String getSiteCorrect() {
        return siteCorrect;
    }

    public String getToken() {
        return token;
    }

    public String getTokenExpiration() {
        return tokenExpiration;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setCanale_iscr(String canale_iscr) {
        this.canale_iscr = canale_iscr;
    }

    public void setDataComplete(String dataComplete) {
        this.dataComplete = dataComplete;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setQuestComplete(String questComplete) {
        this.questComplete = questComplete;
    }

    public void setSiteCorrect(String siteCorrect) {
        this.siteCorrect = siteCorrect;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenExpiration(String tokenExpiration) {
        this.tokenExpiration = tokenExpiration;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }
}
