// Stand-in for Google Maps' BitmapDescriptor: a marker image. The real one comes from the Play
// services maps library; this one keeps the drawable id or the bitmap it was made from.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** Stand-in only: the drawable id it was made from, or 0. */
    public int getResourceId() {
        return resourceId;
    }

    /** Stand-in only: the bitmap it was made from, or null. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
