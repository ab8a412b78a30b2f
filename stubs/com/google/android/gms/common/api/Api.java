// Stand-in for com.google.android.gms.common.api.Api (Google Play services): a service a
// GoogleApiClient is built for (here only LocationServices.API).
package com.google.android.gms.common.api;

public final class Api {
}
