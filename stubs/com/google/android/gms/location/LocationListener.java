// Stand-in for Google Play services' LocationListener: receives fused location updates. The real
// one comes from the Play services library, which needs the Play services app on a device.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
