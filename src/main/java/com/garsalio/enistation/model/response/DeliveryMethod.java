/*
 * Jackson maps the JSON keys name, title and description onto the fields of the same names;
 * unknown keys are ignored and missing ones leave null.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

/**
 * One way a prize is delivered: name is "shop", "internet", "house" or "phone"; title and
 * description fill the dialog that explains it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeliveryMethod implements Serializable {

    /**
     * Fixed, so a serialized copy still reads back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    @JsonProperty
    private String name;

    @JsonProperty
    private String title;

    @JsonProperty
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
