/*
 * Category read by Jackson, with id and name mapped to the keys of the same names and other keys
 * ignored; Serializable lets it be passed as a serialized extra.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A missing id key leaves 0.
     */
    @JsonProperty
    private int id;

    @JsonProperty
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
