package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserClusterResponse implements Serializable {

    @JsonProperty
    private GetUserClusterResponse$Result result;
    public static final String YOUED = "YOUED";
    public static final String YOUES = "YOUES";
    public static final String YOU10 = "YOU10";

    public static final String YOU15 = "YOU15";

    /**
     * Returns the first cluster whose codCluster equals clusterId. Returns null for a null or
     * empty id, for a missing link anywhere in the result chain, or when nothing matches.
     */
    public GetUserClusterResponse$Cluster getCluster(String clusterId) {
        GetUserClusterResponse$Cluster ret = null;
        if(clusterId == null || clusterId.isEmpty())
            return null;


        if(getResult() == null
                || getResult().getSet() == null
                || getResult().getSet().getClusterArray() == null
                || getResult().getSet().getClusterArray().getClusters() == null)
            return null;

        // A null entry in the clusters array throws NullPointerException here.
        for(GetUserClusterResponse$Cluster cluster:getResult().getSet().getClusterArray().getClusters())
        {
            if(clusterId.equals(cluster.getCodCluster()))
            {
                ret = cluster;
                break;
            }
        }

        return ret;
    }

    public GetUserClusterResponse$Result getResult() {
        return result;
    }

    public void setResult(GetUserClusterResponse$Result result) {
        this.result = result;
    }
}
