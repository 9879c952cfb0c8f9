/*
 * Outer wrapper of a registration reply, mapping "result" to RegisterUserContent. Unlike its
 * siblings it carries no ignoreUnknown annotation, so unknown keys follow the mapper's own
 * setting.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class RegisterUserResult implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private RegisterUserContent content;

    public RegisterUserContent getContent() {
        return content;
    }

    public void setContent(RegisterUserContent content) {
        this.content = content;
    }
}
