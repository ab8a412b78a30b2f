package com.galridor.thegioiphunu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class StringUtils {
	/**
	 * The installed versionName, or "" when the package can't be read.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
