/*
 * Empty target for its answer's set object: Jackson creates it and skips every key without error.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * The "set" object of its answer; the app reads none of its keys.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DonatePointsSet implements Serializable {

    private static final long serialVersionUID = 1L;
}
