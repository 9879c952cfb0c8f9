// Stand-in for the Facebook Android SDK 3.x type com.facebook.model.GraphPlace (sign-in service, not
// rebuilt): a place known by its name.
package com.facebook.model;

/**
 * A class with only toString, unlike the SDK's GraphPlace interface, which offers getName, getId
 * and getLocation.
 */
public class GraphPlace {

    private final String name;

    public GraphPlace(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "GraphPlace{name=" + name + "}";
    }
}
