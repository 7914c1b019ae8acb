// Stand-in for Google Maps' OnMapReadyCallback: receives the map once MapView.getMapAsync has it.
// The real one comes from the Play services maps library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
