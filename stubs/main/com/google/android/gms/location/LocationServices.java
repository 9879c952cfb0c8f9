// Stand-in for Google Play services' com.google.android.gms.location.LocationServices (a device service):
// the fused location provider reads the platform LocationManager (FusedLocationProvider) and geofences go
// to GeofenceRegistry.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {

    public static final Api API = new Api("LocationServices.API");
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProvider();
    public static final GeofencingApi GeofencingApi = new GeofenceRegistry();

    private LocationServices() {
    }
}
