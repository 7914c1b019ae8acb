// Stand-in for Google Maps' CameraUpdate: a camera move (made by CameraUpdateFactory). The real
// one comes from the Play services maps library. The stand-in computes the new camera position
// itself with the Web Mercator projection of 256-pixel tiles.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
    /**
     * Fixed limits here; the real map's zoom limits vary with map type and place.
     */
    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;

    interface Move {
        CameraPosition apply(CameraPosition current, int widthPx, int heightPx);
    }

    private final Move move;
    private final boolean needsMapSize;

    CameraUpdate(Move move, boolean needsMapSize) {
        this.move = move;
        this.needsMapSize = needsMapSize;
    }

    /**
     * Throws IllegalStateException for a bounds update on a map with no size yet, as the real map
     * does before its first layout.
     */
    CameraPosition apply(CameraPosition current, int widthPx, int heightPx) {
        if (needsMapSize && (widthPx <= 0 || heightPx <= 0)) {
            throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int): Map size can't be 0. "
                    + "Most likely, layout has not yet occured for the map view.");
        }
        return move.apply(current, widthPx, heightPx);
    }

    // Web Mercator: x and y of the world in [0, 1].
    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double s = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    static LatLng latLng(double x, double y) {
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360.0 - 180.0);
    }

    /** Pixels across the whole world at this zoom. */
    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2, zoom);
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
