/*
 * Extends PlayContestRequest with a contest id and a free-text note, and Jackson ignores unknown
 * JSON properties when reading it.
 */
package com.garsalio.enistation.model.request;

import com.garsalio.enistation.model.response.PlayContestRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlayXmasContestRequest extends PlayContestRequest
{
    private String contestId;
    /**
     * Stays null until set; no length or content rules are applied.
     */
    private String note;

    public String getContestId() {
        return contestId;
    }

    public String getNote() {
        return note;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
