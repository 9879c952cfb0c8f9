/*
 * Top-level wrapper for the contest-play reply. The JSON "result" object is bound into
 * PlayContestContent, whose "set" holds the PlayContestSet with the play outcome; unknown keys are
 * ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayContestResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PlayContestContent playContestContent;

    public PlayContestContent getPlayContestContent() {
        return playContestContent;
    }

    public void setPlayContestContent(PlayContestContent playContestContent) {
        this.playContestContent = playContestContent;
    }
}
