// Stand-in for com.google.android.maps.Projection (Google Maps v1 add-on, not served): turns
// positions into screen pixels and back.
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);

    GeoPoint fromPixels(int x, int y);
}
