// Stand-in for com.google.android.gms.maps.MapView (Google Play services maps): the app only
// names the type (an unused field); it uses SupportMapFragment to show maps.
package com.google.android.gms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    public MapView(Context context) {
        super(context);
    }
}
