// Stand-in for Google Maps' CameraUpdateFactory: makes camera moves. The real one comes from the
// Play services maps library (and needs MapsInitializer first).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                // Zoom is held to a fixed range of 2 to 21 here; the library map clamps to its own
                // minimum and maximum levels, which vary with place and map type.
                return new CameraPosition(cameraPosition.target, CameraUpdate.clampZoom(cameraPosition.zoom),
                        cameraPosition.tilt, cameraPosition.bearing);
            }
        }, false);
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
            }
        }, false);
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                return new CameraPosition(latLng, CameraUpdate.clampZoom(zoom), current.tilt, current.bearing);
            }
        }, false);
    }

    /** Fits the bounds into the map less padding pixels on each side; needs a laid-out map. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                double x1 = CameraUpdate.x(bounds.southwest.longitude);
                double x2 = CameraUpdate.x(bounds.northeast.longitude);
                double y1 = CameraUpdate.y(bounds.northeast.latitude);
                double y2 = CameraUpdate.y(bounds.southwest.latitude);
                double width = Math.max(1, w - 2 * padding);
                double height = Math.max(1, h - 2 * padding);
                double zoom = CameraUpdate.MAX_ZOOM;
                if (x2 > x1) {
                    zoom = Math.min(zoom, log2(width / (256.0 * (x2 - x1))));
                }
                if (y2 > y1) {
                    zoom = Math.min(zoom, log2(height / (256.0 * (y2 - y1))));
                }
                return new CameraPosition(CameraUpdate.latLng((x1 + x2) / 2, (y1 + y2) / 2),
                        CameraUpdate.clampZoom(zoom), 0f, 0f);
            }
        }, true);
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate(new CameraUpdate.Move() {
            @Override
            public CameraPosition apply(CameraPosition current, int w, int h) {
                // Pixels run along the world's axes here, with tilt and bearing left out; the
                // library scrolls by screen pixels, so on a rotated map the directions differ.
                double world = CameraUpdate.worldSize(current.zoom);
                double x = CameraUpdate.x(current.target.longitude) + xPixel / world;
                double y = CameraUpdate.y(current.target.latitude) + yPixel / world;
                return new CameraPosition(CameraUpdate.latLng(x, Math.max(0, Math.min(1, y))),
                        current.zoom, current.tilt, current.bearing);
            }
        }, false);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
