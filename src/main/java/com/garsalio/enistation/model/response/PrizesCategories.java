/*
 * Top-level wrapper of a categories reply: the JSON key "result" becomes a PrizesCategoriesContent
 * whose "set" holds the CategorySet, so the path is getCategories().getCategorySet(); other
 * top-level keys are ignored.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PrizesCategories implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("result")
    private PrizesCategoriesContent categories;

    public PrizesCategoriesContent getCategories() {
        return categories;
    }

    public void setCategories(PrizesCategoriesContent categories) {
        this.categories = categories;
    }
}
