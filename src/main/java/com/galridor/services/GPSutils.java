/*
 * Location helpers: one stops EtaxiService and unregisters a receiver, the other asks the user in
 * a dialog whether to open the device's location settings screen.
 */
package com.galridor.services;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.galridor.compass.R;

public class GPSutils {

	/**
	 * Stop Etaxi service
	 */
	public static void stopservice(Context context, BroadcastReceiver receiver) {
		// stopService runs first, so it still happens when unregistering throws, for example
		// because the receiver was not registered; any exception is only logged.
		try {
			context.stopService(new Intent(context, EtaxiService.class));
			context.unregisterReceiver(receiver);
		} catch (Exception e) {
			Log.e("stopservice", "msg: " + e.getMessage());
		}
	}

	/** show settings alert. */
	public static void showSettingsAlert(final Context con) {
		// Each call builds and shows a new dialog; no reference to it is kept.
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(con);
		alertDialog.setTitle(con.getResources().getString(
				R.string.gps_setting_alert));
		alertDialog.setMessage(con.getResources().getString(
				R.string.alert_gps_off));
		// The confirm button reuses the title string as its label and opens the location settings.
		alertDialog.setPositiveButton(
				con.getResources().getString(R.string.gps_setting_alert),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showGpsSetting(con);
					}
				});
		alertDialog.setNegativeButton(
				con.getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alertDialog.show();
	}

	/** Open the location settings screen. */
	private static void showGpsSetting(Context context) {
		context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
		Log.i("GPSUtils", "Bật màn hình setting GPS");
	}

}
