/*
 * Declares no fields of its own, so parsing keeps only the statusCode and errorMsg inherited from
 * Error and drops every other key.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "result" object of UserDataResult; only its status (Error) is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserDataContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
}
