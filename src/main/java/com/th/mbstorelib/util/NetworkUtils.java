package com.th.mbstorelib.util;

import android.content.Context;

import com.galridor.utils.SystemUtils;

public class NetworkUtils {

	/**
	 * True when the device has a connected network: SystemUtils' check, which asks the
	 * application's ConnectivityManager.
	 */
	public static boolean isNetworkOnline(Context context) {
		return SystemUtils.isNetworkConnected();
	}
}
