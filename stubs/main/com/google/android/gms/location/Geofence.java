// Stand-in for Google Play services' com.google.android.gms.location.Geofence (a device service):
// a circular region watched for the transitions it names; Builder makes a CircularGeofence.
package com.google.android.gms.location;

public interface Geofence {

    int GEOFENCE_TRANSITION_ENTER = 1;
    /**
     * No GEOFENCE_TRANSITION_DWELL (4) follows here, and Builder has no loitering delay, unlike
     * Play services.
     */
    int GEOFENCE_TRANSITION_EXIT = 2;
    long NEVER_EXPIRE = -1L;

    String getRequestId();

    final class Builder {
        private String requestId;
        private double latitude;
        private double longitude;
        private float radius;
        private boolean hasRegion;
        private long expirationDuration = NEVER_EXPIRE;
        private int transitionTypes;

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Builder setCircularRegion(double latitude, double longitude, float radius) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.radius = radius;
            hasRegion = true;
            return this;
        }

        public Builder setExpirationDuration(long durationMillis) {
            expirationDuration = durationMillis;
            return this;
        }

        public Builder setTransitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }

        public Geofence build() {
            if (requestId == null || requestId.isEmpty()) {
                throw new IllegalArgumentException("Request ID not set.");
            }
            if (!hasRegion || radius <= 0) {
                throw new IllegalArgumentException("Geofence region not set.");
            }
            if (transitionTypes == 0) {
                throw new IllegalArgumentException("Transition types not set.");
            }
            return new CircularGeofence(requestId, latitude, longitude, radius, transitionTypes, expirationDuration);
        }
    }
}
