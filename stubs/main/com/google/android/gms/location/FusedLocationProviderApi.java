// Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi (a device service).
package com.google.android.gms.location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {

    /**
     * Returns void; Play services returns a PendingResult<Status> from this and from
     * removeLocationUpdates.
     */
    void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener);

    void removeLocationUpdates(GoogleApiClient client, LocationListener listener);
}
