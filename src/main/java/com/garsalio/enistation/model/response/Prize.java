/*
 * Deserializes one prize from a JSON response and orders prizes by the points they cost. Six
 * fields are bound by annotation, while the availability and request flags go through their is/set
 * accessors, and unknown keys are ignored. compareTo puts prizes that have costs ahead of those
 * without, and ranks the rest ascending by the value getPointsToCompare picks from each cost
 * array.
 */
package com.garsalio.enistation.model.response;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Prize implements Serializable, Comparable<Prize> {

    private static final long serialVersionUID = 1L;

    @JsonProperty
    private Cost[] costs;

    @JsonProperty
    private DeliveryMethod[] deliveryMethods;

    @JsonProperty
    private String description;

    @JsonProperty
    private String id;

    @JsonProperty
    private String imageUrl;

    @JsonProperty
    private String name;

    private boolean available;

    private boolean canBeRequested;

    /**
     * Needs at least one cost, which compareTo checks before calling. Traces: a single cost of 100
     * points gives 100; a first cost with money 5 and points 100 followed by one with money 0 and
     * points 300 gives 300; when the first two costs both carry money, firstPrize keeps its 0, so
     * that prize sorts ahead of point-priced ones.
     */
    private Float getPointsToCompare(Cost[] costs) {
        Float firstPrize = 0f;
        // with several costs and a first cost requiring money, use the second cost's points if it needs no money;
        // otherwise use the first cost's points
        if (costs.length != 1 && Float.valueOf(costs[0].getMoney()) != 0f) {
            if (Float.valueOf(costs[1].getMoney()) == 0f) {
                firstPrize = Float.valueOf(costs[1].getPoints());
            }
        } else {
            firstPrize = Float.valueOf(costs[0].getPoints());
        }
        return firstPrize;
    }

    /**
     * Returns -1 when only the other prize lacks costs, and 1 whenever this one lacks them,
     * whatever the other holds. Otherwise it is Float.compareTo on the picked points, so 100 sorts
     * before 300.
     */
    @Override
    public int compareTo(Prize prize) {
        if (this.costs != null && this.costs.length != 0) {
            if (prize.costs == null || prize.costs.length == 0) {
                return -1;
            } else {
                return getPointsToCompare(this.costs).compareTo(getPointsToCompare(prize.costs));
            }
        } else {
            return 1;
        }
    }

    public Cost[] getCosts() {
        return costs;
    }

    public DeliveryMethod[] getDeliveryMethods() {
        return deliveryMethods;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public boolean isAvailable() {
        return available;
    }

    public boolean isCanBeRequested() {
        return canBeRequested;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setCanBeRequested(boolean canBeRequested) {
        this.canBeRequested = canBeRequested;
    }

    public void setCosts(Cost[] costs) {
        this.costs = costs;
    }

    public void setDeliveryMethods(DeliveryMethod[] deliveryMethods) {
        this.deliveryMethods = deliveryMethods;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
