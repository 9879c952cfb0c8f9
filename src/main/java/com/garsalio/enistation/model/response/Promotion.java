/*
 * Deserializes one promotion and orders promotions by position. No field carries an annotation, so
 * Jackson binds each property through its getter and setter names, and unknown keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotion implements Serializable, Comparable<Promotion> {

    private static final long serialVersionUID = 1L;

    private String id;

    private String imageUrl;

    /**
     * Stored as the raw string the setter receives; getIsNew reads it as a boolean.
     */
    private String isNew;

    private int position;

    private String slug;

    private String title;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * True only for the exact text "true"; null, "TRUE" or "1" all give false.
     */
    public boolean getIsNew() {
        return isNew != null && isNew.equals("true") ? true : false;
    }

    public int getPosition() {
        return position;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Ascending by position: a promotion at 2 sorts before one at 5, and equal positions compare
     * as 0.
     */
    @Override
    public int compareTo(Promotion promotion) {
        return Integer.valueOf(this.position).compareTo(promotion.position);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
