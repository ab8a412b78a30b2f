// Stand-in for com.google.android.gms.maps.UiSettings (Google Play services maps): keeps the
// map's control and gesture switches.
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compass, zoomControls, myLocationButton, rotateGestures = true, zoomGestures = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }
}
