package com.galridor.compass;

import android.content.res.AssetManager;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * What Robolectric does otherwise than a phone, set for every run by src/test/resources/robolectric.properties.
 */
public class HostShadows {
    /**
     * The app targets SDK 28, where the device still serves the GpsStatus calls; Robolectric
     * refuses them above API 30 whatever the target. No satellite is seen; the listeners are kept
     * as below API 31.
     */
    @Implements(LocationManager.class)
    public static class GpsStatusLocation extends ShadowLocationManager {
        @Implementation
        protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
            ReflectionHelpers.<Set<GpsStatus.Listener>>getField(this, "gpsStatusListeners").add(listener);
            return true;
        }

        @Implementation
        protected void removeGpsStatusListener(GpsStatus.Listener listener) {
            ReflectionHelpers.<Set<GpsStatus.Listener>>getField(this, "gpsStatusListeners").remove(listener);
        }

        @Implementation
        protected GpsStatus getGpsStatus(GpsStatus status) {
            return GpsStatus.create(new GnssStatus.Builder().build(), 0);
        }
    }

    /**
     * Robolectric lists every file under an asset folder with its sub-path ("VN_2000/Mui_3_do/x.txt");
     * Android lists the folder's own entries ("VN_2000"), which the quick setup's steps walk.
     */
    @Implements(AssetManager.class)
    public static class FolderAssets extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            Set<String> names = new LinkedHashSet<String>();
            for (String name : ShadowArscAssetManager10.nativeList(ptr, path)) {
                names.add(name.split("/")[0]);
            }
            return names.toArray(new String[0]);
        }
    }
}
