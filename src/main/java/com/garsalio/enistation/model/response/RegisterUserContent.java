/*
 * Body of a registration reply: the "set" key is bound through getSet/setSet to a RegisterUserSet,
 * with Error's members inherited and unknown keys ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterUserContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    private RegisterUserSet set;

    public RegisterUserSet getSet() {
        return set;
    }

    public void setSet(RegisterUserSet set) {
        this.set = set;
    }
}
