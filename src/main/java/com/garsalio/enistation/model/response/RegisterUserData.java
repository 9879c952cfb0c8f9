/*
 * Groups the data of a user registration: campaign type, card code, a Document, a password, two
 * privacy flags and a User. No field is annotated, so Jackson binds every property through its
 * accessors, with the two flags read via their is-getters; unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterUserData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String campaignType;

    private String cardCode;

    /**
     * Document and User are nested objects; each stays null when its key is missing.
     */
    private Document document;

    private String password;

    /**
     * Primitive boolean, like privacyEni below: a missing key leaves the flag false, so absence
     * and an explicit false look the same.
     */
    private boolean privacyCartaSi;

    private boolean privacyEni;

    private User user;

    public String getCampaignType() {
        return campaignType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public Document getDocument() {
        return document;
    }

    public String getPassword() {
        return password;
    }

    public User getUser() {
        return user;
    }

    public boolean isPrivacyCartaSi() {
        return privacyCartaSi;
    }

    public boolean isPrivacyEni() {
        return privacyEni;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public void setDocument(Document document) {
        this.document = document;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivacyCartaSi(boolean privacyCartaSi) {
        this.privacyCartaSi = privacyCartaSi;
    }

    public void setPrivacyEni(boolean privacyEni) {
        this.privacyEni = privacyEni;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
