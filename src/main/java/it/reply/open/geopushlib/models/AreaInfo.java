/*
 * Data model for an area response that holds a single integer, restingDay; Jackson skips unknown
 * JSON properties, so extra server fields don't make deserialization fail.
 */
package it.reply.open.geopushlib.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AreaInfo {

    private int restingDay;

    public int getRestingDay() { return restingDay; }
    public void setRestingDay(int restingDay) { this.restingDay = restingDay; }

    @Override
    public String toString() {
        return "InAreaResponse{" +
                "restingDay=" + restingDay +
                '}';
    }

}
