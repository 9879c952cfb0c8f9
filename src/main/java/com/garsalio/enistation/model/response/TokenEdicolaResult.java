/*
 * Models a token response in three layers kept in one file. The outer object takes the JSON key
 * result, the nested content type extends Error and takes the key set, and the innermost type
 * holds the token with its expiry and status strings. Callers walk getTokenEdicolaContent and then
 * getTokenEdicola, and either step yields null when its key is missing. The nested types are
 * static, which Jackson needs in order to build them without an outer instance.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenEdicolaResult implements Serializable {

    private static final long serialVersionUID = 1L;
    @JsonProperty("result")
    private TokenEdicolaContent tokenEdicolaContent;

    public TokenEdicolaContent getTokenEdicolaContent() {
        return tokenEdicolaContent;
    }

    public void setTokenEdicolaContent(TokenEdicolaContent tokenEdicolaContent) {
        this.tokenEdicolaContent = tokenEdicolaContent;
    }

    /**
     * Declared public and static so that Jackson can create it through its implicit no-argument
     * constructor.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TokenEdicolaContent extends Error implements Serializable {

        private static final long serialVersionUID = 1L;
        @JsonProperty("set")
        private TokenEdicola tokenEdicola;

        public TokenEdicola getTokenEdicola() {
            return tokenEdicola;
        }

        public void setTokenEdicola(TokenEdicola tokenEdicola) {
            this.tokenEdicola = tokenEdicola;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TokenEdicola implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Primitive long, so a response without this key leaves it at 0 rather than null.
         */
        private long tokenExpiration;
        private String token;
        /**
         * This and the other completion and correctness indicators are kept as strings, so
         * whatever values the server sends pass through unparsed.
         */
        private String dataComplete;
        private String note;
        private String questComplete;
        private String siteCorrect;
        private String userAccount;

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

        public long getTokenExpiration() {
            return tokenExpiration;
        }

        public String getUserAccount() {
            return userAccount;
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

        public void setTokenExpiration(long tokenExpiration) {
            this.tokenExpiration = tokenExpiration;
        }

        public void setUserAccount(String userAccount) {
            this.userAccount = userAccount;
        }
    }
}
