package com.galridor.compass.httpUtils;

import android.os.Handler;

import com.galverix.rnb.net.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Requests to the house-ads and version service (ServiceDelegate). The code names no address for
 * it: the system property "compass.ads.url" gives it.
 */
public class HttpConnectionUtils {

	/**
	 * Runs the request on a new thread, which is started and returned.
	 */
	public static Thread performOnBackgroundThread(final Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.start();
		return thread;
	}

	/**
	 * Posts the params as a form to url (null: the service's address) and hands the JSON answer to
	 * the handler as msg.obj. With no address, no answer or one that is not JSON, msg.obj is null.
	 */
	public static void postToURL(List<NameValuePair> params, Handler handler, String url) {
		if (url == null) {
			url = System.getProperty("compass.ads.url");
		}
		JSONObject answer = null;
		if (url != null) {
			try {
				answer = new JSONObject(HttpHelper.makeRequest(url, new ArrayList<NameValuePair>(params)));
			} catch (Exception e) {
			}
		}
		handler.sendMessage(handler.obtainMessage(0, answer));
	}
}
