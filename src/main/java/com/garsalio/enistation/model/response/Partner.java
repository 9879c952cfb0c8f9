/*
 * Plain bean describing one partner, with id, name and points label all held as strings.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Partner implements Serializable{
    private static final long serialVersionUID = 1L;

    private String id;

    private String name;

    private String prizePointslabel;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrizePointslabel() {
        return prizePointslabel;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrizePointslabel(String prizePointslabel) {
        this.prizePointslabel = prizePointslabel;
    }
}
