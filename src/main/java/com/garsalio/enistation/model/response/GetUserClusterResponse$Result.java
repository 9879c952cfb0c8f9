package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * This class lacks ignoreUnknown, so an unexpected key here fails deserialization unless the
 * mapper is set to ignore unknown properties.
 */
public class GetUserClusterResponse$Result extends Error implements Serializable {
    public GetUserClusterResponse$Set getSet() {
        return set;
    }

    public void setSet(GetUserClusterResponse$Set set) {
        this.set = set;
    }

    @JsonProperty
    private GetUserClusterResponse$Set set;
}
