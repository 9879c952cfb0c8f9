/*
 * User cluster response with the JSON shape result.set.clusterArray.clusters[], where each Cluster
 * carries codCluster, nomeCluster, descrizione, dataAttivazione and dataDisattivazione as strings.
 * getCluster walks that path from the top and returns the first Cluster whose codCluster equals
 * the given id.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GetUserClusterResponse implements Serializable {

    @JsonProperty
    private Result result;
    public static final String YOUED = "YOUED";
    public static final String YOUES = "YOUES";
    public static final String YOU10 = "YOU10";

    public static final String YOU15 = "YOU15";

    /**
     * Returns null for a null or empty id, for any null link from result down to the clusters
     * array, and when no cluster matches. For example, with clusters coded X then Y,
     * getCluster("Y") checks X, then returns the Y cluster and stops.
     */
    public Cluster getCluster(String clusterId) {
        Cluster ret = null;
        if(clusterId == null || clusterId.isEmpty())
            return null;


        if(getResult() == null
                || getResult().getSet() == null
                || getResult().getSet().getClusterArray() == null
                || getResult().getSet().getClusterArray().getClusters() == null)
            return null;

        for(Cluster cluster:getResult().getSet().getClusterArray().getClusters())
        {
            // Calling equals on clusterId, already known to be non-null, means a cluster whose
            // codCluster is null simply does not match.
            if(clusterId.equals(cluster.getCodCluster()))
            {
                ret = cluster;
                // Stops at the first match, so when two clusters share a code the earlier one in
                // the array wins.
                break;
            }
        }

        return ret;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

/**
 * The dates are kept as the raw strings from the JSON; no parsing happens here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public static class Cluster implements Serializable {
    public String getCodCluster() {
        return codCluster;
    }

    public void setCodCluster(String codCluster) {
        this.codCluster = codCluster;
    }

    public String getNomeCluster() {
        return nomeCluster;
    }

    public void setNomeCluster(String nomeCluster) {
        this.nomeCluster = nomeCluster;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getDataAttivazione() {
        return dataAttivazione;
    }

    public void setDataAttivazione(String dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    public String getDataDisattivazione() {
        return dataDisattivazione;
    }

    public void setDataDisattivazione(String dataDisattivazione) {
        this.dataDisattivazione = dataDisattivazione;
    }

    @JsonProperty
    private String codCluster;

    @JsonProperty
    private String nomeCluster;

    @JsonProperty
    private String descrizione;

    @JsonProperty
    private String dataAttivazione;

    @JsonProperty
    private String dataDisattivazione;
}

/**
 * Wraps the clusters array; getCluster treats a null array the same as no match.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public static class ClusterArray implements Serializable {
    @JsonProperty
    private Cluster[] clusters;

    public Cluster[] getClusters() {
        return clusters;
    }

    public void setClusters(Cluster[] clusters) {
        this.clusters = clusters;
    }
}

public static class Result extends Error implements Serializable {
    public Set getSet() {
        return set;
    }

    public void setSet(Set set) {
        this.set = set;
    }

    @JsonProperty
    private Set set;
}

@JsonIgnoreProperties(ignoreUnknown = true)
public static class Set implements Serializable {
    public ClusterArray getClusterArray() {
        return clusterArray;
    }

    public void setClusterArray(ClusterArray clusterArray) {
        this.clusterArray = clusterArray;
    }

    @JsonProperty
    private ClusterArray clusterArray;
}
}
