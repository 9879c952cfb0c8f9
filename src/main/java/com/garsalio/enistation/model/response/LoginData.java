/*
 * Plain holder for login input: an email, a password, a facebookId and an autologin flag, all set
 * through the single constructor and changeable afterwards through setters.
 */
package com.garsalio.enistation.model.response;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginData{

    private String email;
    private String password;
    private String facebookId;
    private boolean autologin;

    /**
     * Any of the three strings may be null; nothing here checks that a usable combination is
     * present.
     */
    public LoginData(String email,String password,String facebookId, boolean autologin){
        this.email=email;
        this.password=password;
        this.facebookId=facebookId;
        this.autologin = autologin;
    }

    /**
     * Uses the get prefix for a primitive boolean; bean introspection still maps it to the
     * property "autologin".
     */
    public boolean getAutologin(){
        return autologin;
    }
    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getPassword() {
        return password;
    }

    public void setAutologin(boolean autologin) {
        this.autologin = autologin;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
