// Stand-in for com.google.android.gms.maps.Projection (Google Play services maps): the app only
// names the type (an unused field).
package com.google.android.gms.maps;

public final class Projection {
    private Projection() {
    }
}
