/*
 * Wraps the set block of a registration response: it inherits from Error and adds the set field,
 * which Jackson fills from the JSON key set.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SetYouUserDataContent extends Error implements Serializable {

    private static final long serialVersionUID = 1L;
    private SetYouUserDataSet set;

    public SetYouUserDataSet getSet() {
        return set;
    }

    public void setSet(SetYouUserDataSet set) {
        this.set = set;
    }
}
