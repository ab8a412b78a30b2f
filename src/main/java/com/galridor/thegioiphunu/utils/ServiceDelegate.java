/*
 * Builds the form parameters for two server commands: a version check keyed by an app id, and an
 * ad request keyed by an ad id. Each wraps a postToURL call in a Runnable given to
 * HttpConnectionUtils.performOnBackgroundThread, passing along the caller's Handler. The returned
 * Thread is handed back to the caller.
 */
package com.galridor.thegioiphunu.utils;

import android.os.Handler;

import com.galridor.compass.httpUtils.HttpConnectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceDelegate {
	/**
	 * The commande parameter names the server action, and the second parameter carries the id that
	 * action needs.
	 */
	public static final String PARAM_COMMANDE = "commande";
	public static final String PARAM_COMMANDE_VERSTION = "checkverstion";
	public static final String PARAM_COMMANDE_GETADS = "getads";
	public static final String PARAM_VERSTION_APPID = "appid";
	public static final String PARAM_VERSTION_ADSID = "adsid";

	/**
	 * The parameter list is built before the Runnable and captured by it, so the request sends
	 * exactly these two pairs.
	 */
	public static Thread checkversion(final Handler handler, final String appid) {
		final List<NameValuePair> 
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PARAM_COMMANDE,
				PARAM_COMMANDE_VERSTION));
		params.add(new BasicNameValuePair(PARAM_VERSTION_APPID, appid));
		return HttpConnectionUtils.performOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				HttpConnectionUtils.postToURL(params, handler, null);
			}
		});
	}

	/**
	 * Same shape as checkversion, but sends the getads command with adsid as the key.
	 */
	public static Thread getAds(final Handler handler, final String adsid) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(PARAM_COMMANDE,
				PARAM_COMMANDE_GETADS));
		params.add(new BasicNameValuePair(PARAM_VERSTION_ADSID, adsid));

		return HttpConnectionUtils.performOnBackgroundThread(new Runnable() {
			@Override
			public void run() {
				HttpConnectionUtils.postToURL(params, handler, null);
			}
		});
	}
}
