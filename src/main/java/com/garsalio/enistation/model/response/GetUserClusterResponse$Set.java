package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserClusterResponse$Set implements Serializable {
    public GetUserClusterResponse$ClusterArray getClusterArray() {
        return clusterArray;
    }

    public void setClusterArray(GetUserClusterResponse$ClusterArray clusterArray) {
        this.clusterArray = clusterArray;
    }

    /**
     * This comes from the JSON key clusterArray. getCluster returns null when it is absent.
     */
    @JsonProperty
    private GetUserClusterResponse$ClusterArray clusterArray;
}
