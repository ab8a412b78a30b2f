// Stand-in for com.google.android.maps.MapView (Google Maps v1 add-on, not served; no v1 map is
// shown in this app): the map an overlay is drawn on, with its projection and controller.
package com.google.android.maps;

public interface MapView {
    Projection getProjection();

    MapController getController();
}
