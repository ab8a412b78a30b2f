// Stand-in for com.google.android.maps.MapController (Google Maps v1 add-on, not served): moves the
// camera of a v1 MapView.
package com.google.android.maps;

public interface MapController {
    boolean zoomInFixing(int xPixel, int yPixel);
}
