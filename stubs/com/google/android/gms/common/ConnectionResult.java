// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services, a service of
// the device that is not here): the outcome of a connection; SUCCESS is 0.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
