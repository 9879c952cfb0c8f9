/*
 * Holds the detail of one promotion: id, title, description, image, detail and rules links, and
 * whether it can be joined. Properties are bound through the getters and setters, with the boolean
 * read as "joinable" via isJoinable; unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private String description;

    /**
     * Bound from the key "detailUrl"; like the other string fields, it stays null when the key is
     * absent.
     */
    private String detailUrl;

    private String id;

    private String imageUrl;

    /**
     * Primitive, so a reply without the key leaves it false rather than null.
     */
    private boolean joinable;

    private String rulesUrl;

    private String title;

    public String getDescription() {
        return description;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRulesUrl() {
        return rulesUrl;
    }

    public String getTitle() {
        return title;
    }

    public boolean isJoinable() {
        return joinable;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJoinable(boolean joinable) {
        this.joinable = joinable;
    }

    public void setRulesUrl(String rulesUrl) {
        this.rulesUrl = rulesUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
