/*
 * Builds the version-check request and posts it to the server on a background thread. The caller's
 * Handler is passed on to HttpConnectionUtils.postToURL.
 */
package com.galridor.compass.delegate;

import android.os.Handler;

import com.galridor.compass.httpUtils.HttpConnectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceDelegate {
	public static final String PARAM_COMMANDE = "commande";
	
	//---------------------- Param check verstion
	public static final String PARAM_COMMANDE_VERSTION = "checkverstion";
	public static final String PARAM_VERSTION_APPID = "appid";
	
	public static final String PARAM_PHONE = "phone";
	public static final String PARAM_EMAIL = "email";
	public static final String PARAM_ROLE = "role";
	public static final String PARAM_TYPE = "type";
	
	public static Thread checkversion(final Handler handler, final String appid) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The command parameter selects the server action, so for appid "42" the posted pairs are
		// commande=checkverstion and appid=42.
		params.add(new BasicNameValuePair(PARAM_COMMANDE, PARAM_COMMANDE_VERSTION));
		params.add(new BasicNameValuePair(PARAM_VERSTION_APPID, appid));
		
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				HttpConnectionUtils.postToURL(params, handler, null);
			}
		};
		
		// Returns the Thread from performOnBackgroundThread so the caller keeps a reference to the
		// running request.
		return HttpConnectionUtils.performOnBackgroundThread(run);
	}
}
