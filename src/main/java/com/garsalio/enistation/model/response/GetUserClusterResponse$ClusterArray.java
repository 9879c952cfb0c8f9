package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserClusterResponse$ClusterArray implements Serializable {
    /**
     * This array comes from the JSON key clusters. getCluster returns null when it is absent.
     */
    @JsonProperty
    private GetUserClusterResponse$Cluster[] clusters;

    public GetUserClusterResponse$Cluster[] getClusters() {
        return clusters;
    }

    public void setClusters(GetUserClusterResponse$Cluster[] clusters) {
        this.clusters = clusters;
    }
}
