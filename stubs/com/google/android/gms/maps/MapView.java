// Stand-in for Google Maps' MapView: the view that shows a GoogleMap, usable in a layout. The real
// one needs the Play services app and a map renderer. This one is a plain FrameLayout that draws
// the map's lines and markers on a flat background (Web Mercator around the camera) and hands its
// GoogleMap to getMapAsync callers on the main thread. The lifecycle calls are kept.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
    }

    /** Delivers the map to the callback on the main thread (not after onDestroy). */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // No main-thread check, and onCreate is not needed first, unlike the real view.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        resumed = false;
        destroyed = true;
    }

    /** Stand-in only: whether the view is between onResume and onPause. */
    public boolean isResumed() {
        return resumed;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.onMapSizeKnown();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        double world = CameraUpdate.worldSize(camera.zoom);
        double cx = CameraUpdate.x(camera.target.longitude);
        double cy = CameraUpdate.y(camera.target.latitude);
        float density = getResources().getDisplayMetrics().density;
        for (Polyline line : map.polylinesForDrawing()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                canvas.drawLine(px(points.get(i - 1), cx, world), py(points.get(i - 1), cy, world),
                        px(points.get(i), cx, world), py(points.get(i), cy, world), paint);
            }
        }
        paint.setTextSize(12 * density);
        for (Marker marker : map.markersForDrawing()) {
            float x = px(marker.getPosition(), cx, world);
            float y = py(marker.getPosition(), cy, world);
            // Every marker is a red dot whatever its icon.
            paint.setColor(Color.rgb(0xd3, 0x2f, 0x2f));
            canvas.drawCircle(x, y, 6 * density, paint);
            // Titles are drawn beside every pin; the real map shows a title only in an open info
            // window.
            if (marker.getTitle() != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(marker.getTitle(), x + 8 * density, y, paint);
            }
        }
    }

    private float px(LatLng p, double cx, double world) {
        return (float) ((CameraUpdate.x(p.longitude) - cx) * world + getWidth() / 2.0);
    }

    private float py(LatLng p, double cy, double world) {
        return (float) ((CameraUpdate.y(p.latitude) - cy) * world + getHeight() / 2.0);
    }
}
