/*
 * Middle level of a contest-play reply. Besides what it inherits from Error, it binds the JSON
 * "set" object into PlayContestSet, which is left null when that key is absent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayContestContent extends Error implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private PlayContestSet playContestSet;

    public PlayContestSet getPlayContestSet() {
        return playContestSet;
    }

    public void setPlayContestSet(PlayContestSet playContestSet) {
        this.playContestSet = playContestSet;
    }
}
