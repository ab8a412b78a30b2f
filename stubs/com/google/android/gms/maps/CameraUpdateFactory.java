// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Google Play services maps): the
// camera moves the app asks for. newLatLngBounds fits the bounds into a width x height view less
// the padding, in the Web Mercator projection of 256-pixel tiles that map zoom levels count in.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
            }
        };
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                return position;
            }
        };
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current) {
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                double lngFraction = (lngSpan < 0 ? lngSpan + 360 : lngSpan) / 360;
                double latFraction = (mercator(bounds.northeast.latitude) - mercator(bounds.southwest.latitude))
                        / (2 * Math.PI);
                double zoomX = log2(Math.max(1, width - 2 * padding) / 256.0 / lngFraction);
                double zoomY = log2(Math.max(1, height - 2 * padding) / 256.0 / latFraction);
                return new CameraPosition(bounds.getCenter(), (float) Math.min(zoomX, zoomY), 0, 0);
            }
        };
    }

    private static double mercator(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return Math.log((1 + sin) / (1 - sin)) / 2;
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
