// Stand-in for Google Maps' GoogleMap: the map shown by a MapView. The real one needs the Play
// services app and its map renderer. This one keeps the markers, lines and camera that the code
// sets, and calls the listeners back on the main thread as a map would: camera changes after each
// move, the map-loaded callback once the MapView has a size, animation callbacks when the (instant)
// move is done. The perform* methods (stand-in only) stand for a person's taps on the map.
package com.google.android.gms.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * No thread check here; the real map throws IllegalStateException when called off the main thread.
 */
public final class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), CameraUpdate.MIN_ZOOM, 0f, 0f);
    private int nextId;
    private boolean myLocationEnabled;
    private boolean cameraChangePending;
    private Marker infoWindowMarker;

    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextId++, options, markers);
        markers.add(marker);
        mapView.postInvalidate();
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("pl" + nextId++, options, polylines);
        polylines.add(polyline);
        mapView.postInvalidate();
        return polyline;
    }

    /** Removes every marker and line. */
    public final void clear() {
        markers.clear();
        polylines.clear();
        infoWindowMarker = null;
        mapView.postInvalidate();
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        setCamera(update.apply(camera, mapView.getWidth(), mapView.getHeight()));
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, 0, null);
    }

    /** The stand-in moves at once; the callback's onFinish follows on the main thread. */
    public final void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        // durationMs is ignored. The real map animates over that time and calls onCancel when a
        // later move interrupts it, which never happens here.
        setCamera(update.apply(camera, mapView.getWidth(), mapView.getHeight()));
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final void setMyLocationEnabled(boolean enabled) {
        // No permission check here; the real map throws SecurityException without location
        // permission.
        myLocationEnabled = enabled;
    }

    public final boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** The stand-in device position (LocationServices.setStandInLocation) while the layer is on. */
    public final Location getMyLocation() {
        return myLocationEnabled ? LocationServices.FusedLocationApi.getLastLocation(null) : null;
    }

    public final void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** Called once, on the main thread, when the map has been drawn (its MapView has a size). */
    public final void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        onMapSizeKnown();
    }

    // ---- stand-in only: what the map holds and a person's taps ----

    /** Stand-in only: the markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Stand-in only: the lines on the map, oldest first. */
    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    /** Stand-in only: the marker whose info window is open, or null. */
    public Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    /** Stand-in only: a tap on the map at this point. */
    public void performMapClick(LatLng point) {
        infoWindowMarker = null;
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /**
     * Stand-in only: a tap on a marker. Unless the marker-click listener consumes it, the map opens
     * the marker's info window and centres on it, as the real map does.
     */
    public void performMarkerClick(Marker marker) {
        if (markerClickListener != null && markerClickListener.onMarkerClick(marker)) {
            return;
        }
        infoWindowMarker = marker;
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
    }

    /** Stand-in only: a tap on a marker's info window. */
    public void performInfoWindowClick(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /**
     * Stand-in only: a tap on the my-location button. Unless the listener consumes it, the camera
     * moves to the device position when there is one.
     */
    public void performMyLocationButtonClick() {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        Location location = getMyLocation();
        if (location != null) {
            animateCamera(CameraUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
        }
    }

    // ---- for MapView ----

    List<Marker> markersForDrawing() {
        return markers;
    }

    List<Polyline> polylinesForDrawing() {
        return polylines;
    }

    void onMapSizeKnown() {
        if (mapLoadedCallback == null || mapView.getWidth() <= 0 || mapView.getHeight() <= 0) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback callback = mapLoadedCallback;
                mapLoadedCallback = null;
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    private void setCamera(CameraPosition position) {
        camera = position;
        mapView.postInvalidate();
        if (cameraChangePending) {
            return;
        }
        cameraChangePending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangePending = false;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(camera);
                }
            }
        });
    }
}
