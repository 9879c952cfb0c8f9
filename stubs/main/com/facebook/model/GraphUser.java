// Stand-in for the Facebook Android SDK 3.x type com.facebook.model.GraphUser (sign-in service, not
// rebuilt): a user's Graph fields by their Graph names.
package com.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class GraphUser {

    private final Map<String, Object> fields;

    public GraphUser(Map<String, Object> fields) {
        this.fields = new HashMap<String, Object>(fields);
    }

    public Object getProperty(String name) {
        return fields.get(name);
    }

    private String text(String name) {
        Object value = fields.get(name);
        return value != null ? value.toString() : null;
    }

    public String getId() {
        return text("id");
    }

    public String getName() {
        return text("name");
    }

    public String getFirstName() {
        return text("first_name");
    }

    public String getMiddleName() {
        return text("middle_name");
    }

    public String getLastName() {
        return text("last_name");
    }

    public String getUsername() {
        return text("username");
    }

    public String getLink() {
        return text("link");
    }

    public String getBirthday() {
        return text("birthday");
    }

    /** The "location" field names a place; null when absent. */
    public GraphPlace getLocation() {
        String location = text("location");
        return location != null ? new GraphPlace(location) : null;
    }

    @Override
    public String toString() {
        return "GraphUser" + fields;
    }
}
