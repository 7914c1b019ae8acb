// Stand-in for Google Play services' FusedLocationProviderApi: the fused location provider (the
// type of LocationServices.FusedLocationApi). The real one needs the Play services app and a
// location source on a device. This one answers with the position that the start or a test sets
// through LocationServices.setStandInLocation; with no position set it sends no update.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.LinkedHashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, GoogleApiClient> listeners = new LinkedHashMap<LocationListener, GoogleApiClient>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Location location;

    FusedLocationProviderApi() {
    }

    /** The stand-in position, or null when none is set. */
    public Location getLastLocation(GoogleApiClient client) {
        return location == null ? null : new Location(location);
    }

    /**
     * Keeps the listener; it gets the stand-in position at once (on the main thread) when one is
     * set, and every position set later, until it is removed or its client disconnects.
     */
    public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        synchronized (listeners) {
            listeners.put(listener, client);
        }
        if (location != null) {
            deliver(listener, client, new Location(location));
        }
        return PendingResults.immediatePendingResult(new Status(Status.SUCCESS_CODE));
    }

    public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
        return PendingResults.immediatePendingResult(new Status(Status.SUCCESS_CODE));
    }

    void setLocation(Location newLocation) {
        location = newLocation == null ? null : new Location(newLocation);
        if (location == null) {
            return;
        }
        synchronized (listeners) {
            for (Map.Entry<LocationListener, GoogleApiClient> e : listeners.entrySet()) {
                deliver(e.getKey(), e.getValue(), new Location(location));
            }
        }
    }

    private void deliver(final LocationListener listener, final GoogleApiClient client, final Location position) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (listeners) {
                    registered = listeners.get(listener) == client;
                }
                // A listener whose client has disconnected gets nothing, as with the real provider.
                if (registered && (client == null || client.isConnected())) {
                    listener.onLocationChanged(position);
                }
            }
        });
    }
}
