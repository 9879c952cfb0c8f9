/*
 * Wrapper for a categories JSON array, read by Jackson into Category objects; the array stays null
 * when the key is absent.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategorySet implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty
    private Category[] categories;

    public Category[] getCategories() {
        return categories;
    }

    public void setCategories(Category[] categories) {
        this.categories = categories;
    }
}
