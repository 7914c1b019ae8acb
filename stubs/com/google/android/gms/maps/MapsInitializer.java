// Stand-in for Google Maps' MapsInitializer: readies the maps library (BitmapDescriptorFactory,
// CameraUpdateFactory). The real one needs the Play services app; the stand-in needs nothing.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    public static synchronized int initialize(Context context) {
        // Always succeeds here.
        return ConnectionResult.SUCCESS;
    }
}
