// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Google Play services maps, not
// served in a support-library form): told when the map of a SupportMapFragment is ready.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
