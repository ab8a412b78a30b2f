// Stand-in for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services, a
// service of the device that is not here): the stand-ins of this tree serve its maps and
// locations, so Play services always answer that they are available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {
    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Not reached: the services are always available. */
    public static boolean isUserRecoverableError(int errorCode) {
        return false;
    }

    /** Not reached: the services are always available. */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return null;
    }
}
