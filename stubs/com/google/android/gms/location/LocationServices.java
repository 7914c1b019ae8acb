// Stand-in for Google Play services' LocationServices: the entry point of the fused location
// provider. The real one needs the Play services app and a location source on a device. This one
// answers with the position that the start or a test sets through setStandInLocation.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.Api;

public final class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    /**
     * Stand-in hook (not in the real library): sets the device position that the fused provider
     * reports. Every registered LocationListener gets it on the main thread; null clears it (no
     * more updates, getLastLocation answers null).
     */
    public static void setStandInLocation(Location location) {
        FusedLocationApi.setLocation(location);
    }

    /** Stand-in hook: the same with a latitude and longitude (provider "fused"). */
    public static void setStandInLocation(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10f);
        location.setTime(System.currentTimeMillis());
        setStandInLocation(location);
    }
}
