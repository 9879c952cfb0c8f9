/*
 * Inner level of a categories reply, binding the JSON key "set" to a CategorySet while inheriting
 * Error's members; keys declared by neither this class nor Error are dropped during
 * deserialization.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizesCategoriesContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("set")
    private CategorySet categorySet;

    public CategorySet getCategorySet() {
        return categorySet;
    }

    public void setCategorySet(CategorySet categorySet) {
        this.categorySet = categorySet;
    }
}
