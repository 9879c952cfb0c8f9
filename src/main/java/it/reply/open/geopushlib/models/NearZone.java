/*
 * A plain data holder that Jackson fills from a zone record, mapping the keys IdArea, Latitudine,
 * Longitudine and Raggio onto id, latitude, longitude and radius. GeofenceFactory reads it to
 * build circular geofences and also creates one itself around a device location. toString prints
 * all four fields.
 */
package it.reply.open.geopushlib.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One zone of the AggiornaAree answer: its id (the geofence request id, later sent as IdArea),
 * centre and radius in metres. Unknown JSON fields are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NearZone {

    @JsonProperty("IdArea")
    private String id;
    /**
     * A missing coordinate key leaves 0.0 rather than failing the parse.
     */
    @JsonProperty("Latitudine")
    private double latitude;
    @JsonProperty("Longitudine")
    private double longitude;
    /**
     * A float, matching the radius parameter of Geofence.Builder.setCircularRegion. A missing key
     * leaves 0.
     */
    @JsonProperty("Raggio")
    private float radius;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }

    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }

    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }

    @Override
    public String toString() {
        return "NearZone{" +
                "id=" + id +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", radius=" + radius +
                '}';
    }

}
