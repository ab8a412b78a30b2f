// Stand-in for com.google.android.maps.GeoPoint (Google Maps v1 add-on, not served): a position in
// micro-degrees. Only the three v1 overlays use the v1 package, and nothing draws them.
package com.google.android.maps;

public class GeoPoint {
    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
