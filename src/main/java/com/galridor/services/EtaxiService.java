package com.galridor.services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.blankj.utilcode.util.SPUtils;

/**
 * Listens to GPS and network positions while started, and broadcasts each one as
 * "com.galverix.gpsnote.action_location_update" with the Location under "location". The last
 * position is also kept as the floats "local_lat" / "local_lng" that the map screens start from.
 */
public class EtaxiService extends Service implements LocationListener {
	private LocationManager locationManager;

	@SuppressLint("MissingPermission")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (locationManager == null) {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			for (String provider : locationManager.getProviders(true)) {
				locationManager.requestLocationUpdates(provider, 1000, 0, this);
			}
		}
		return START_STICKY;
	}

	@Override
	public void onLocationChanged(Location location) {
		SPUtils.getInstance().put("local_lat", (float) location.getLatitude());
		SPUtils.getInstance().put("local_lng", (float) location.getLongitude());
		sendBroadcast(new Intent("com.galverix.gpsnote.action_location_update").putExtra("location", location));
	}

	@Override
	public void onDestroy() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
