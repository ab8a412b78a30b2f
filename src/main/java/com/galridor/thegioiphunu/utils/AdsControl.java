/*
 * Requests an ad record or a version record through ServiceDelegate and reacts to the JSON reply
 * on a Handler. The reply can lead to an AdMob interstitial, a dial dialog, a dialog promoting
 * another app, or an update prompt linking to the store. getAds and checkverstion store the
 * caller's Context in mContext, which the handlers and setupInterstitialAd read later, so one of
 * them must run first. The class also loads images over HttpURLConnection and opens store pages
 * through voteApp.
 */
package com.galridor.thegioiphunu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.galridor.compass.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class AdsControl {

	/**
	 * Last Context passed to getAds or checkverstion; a later call replaces it for every reply
	 * still pending.
	 */
	private static Context mContext;
	public static InterstitialAd ads;
	public static String APP_CODE = "8"; /* mã service */

	public static final String TAG_SUCCESS = "success";
	public static final String TAG_PRODUCT = "product";
	public static final String TAG_PACKAGE = "url_store";

	public static final String TAG_SLOGAN = "slogan";
	public static final String TAG_LINKAPP = "linkapp";
	public static final String TAG_PRODUCTS = "products";

	private static Handler getAdHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				// msg.obj must be a JSONObject with success, product and url_store; an absent key
				// or another object type throws, and the empty catch below drops the message so
				// nothing is shown.
				JSONObject jo = (JSONObject) msg.obj;
				int success = jo.getInt(TAG_SUCCESS);
				String product = jo.getString(TAG_PRODUCT);
				String packageName = jo.getString(TAG_PACKAGE);

				String phone = "";
				String image_url = "";

				/* lấy thông tin kh phone_ads */
				if (product != null && product.length() > 10) {
					String[] prdArr = product.split(";");
					if (prdArr != null && prdArr.length == 3) {
						String type = prdArr[0];
						if ("phone".equals(type)) {
							phone = prdArr[1];
							image_url = prdArr[2];
						}
					}
				}

				// admob
				if (success == 1 && product != null && "admob".equals(product)) {
					setupInterstitialAd();
				}
				// phone ads
				else if (success == 1 && product != null
						&& phone.length() > 2) {
					AdsDialog.showDialogFirst_forPhoneAds(mContext, image_url,
							phone);
				}
				else if (success == 1 && product != null
						&& product.length() > 5) {
					AdsDialog.showDialogFirst(mContext, product, packageName);
				}

			} catch (Exception e) {
			}
		}
	};

	/**
	 * get ads from the service
	 *
	 */
	public static void getAds(Context context) {
		mContext = context;
		ServiceDelegate.getAds(getAdHandler, APP_CODE);
	}

	/** advertisement Interstitial Ad .. full screen */
	public static void setupInterstitialAd() {
		ads = new InterstitialAd(mContext);
		// mContext.getString here needs mContext already set by getAds or checkverstion.
		ads.setAdUnitId(mContext
				.getString(R.string.interterial_ad_unit_id));

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();
		ads.loadAd(adRequest);

		// Every callback is empty, so the ad is only loaded here and kept in ads.
		ads.setAdListener(new AdListener() {
			public void onAdLoaded() {
			}

			public void onAdFailedToLoad(int errorCode) {
			}

			public void onAdOpened() {
			}

			public void onAdLeftApplication() {
			}

			public void onAdClosed() {

			}
		});
	}

	/** load image from URL */
	public static Bitmap loadImage(final String imageUrl,
			BitmapFactory.Options bitmapOptions) {
		Bitmap bitmap = null;
		try {
			// A non-200 reply gives a null stream, and decodeStream then returns null;
			// IOExceptions, including a malformed URL, are swallowed and also give null.
			InputStream in = openHttpConnection(imageUrl);
			bitmap = BitmapFactory.decodeStream(in, null, bitmapOptions);
			if (in != null) {
				in.close();
			}
		} catch (IOException e1) {
		}
		return bitmap;
	}

	private static InputStream openHttpConnection(String urlString)
			throws IOException {
		InputStream in = null;
		int response = -1;

		URL url = new URL(urlString);
		URLConnection conn = url.openConnection();

		try {
			// The cast sits inside the try, so a non-HTTP URL ends in the catch and yields null
			// rather than throwing.
			HttpURLConnection httpConn = (HttpURLConnection) conn;
			httpConn.setRequestMethod("GET");
			httpConn.connect();
			response = httpConn.getResponseCode();

			if (response == HttpURLConnection.HTTP_OK) {
				in = httpConn.getInputStream();
			}
		} catch (Exception e) {
		}
		return in;
	}

	/** check version */
	public static void checkverstion(Context context) {
		mContext = context;
		ServiceDelegate.checkversion(checkhandler_version,
				mContext.getString(R.string.project_name));
	}

	/* check version for Market */
	private static Handler checkhandler_version = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				JSONObject jo = (JSONObject) msg.obj;
				int success = jo.getInt(TAG_SUCCESS);
				final String version = jo.getString(TAG_PRODUCT);
				// product carries the server's version; only a mismatch with
				// StringUtils.getVersion shows the prompt, and a reply without linkapp throws into
				// the silent catch.
				if (success == 1) {
					Log.i("verstion", "checked" + version);
					if (version.equals(StringUtils.getVersion(mContext))) {
					} else {
						final String linkapp = jo.getString(TAG_LINKAPP);
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
						alertDialogBuilder.setIcon(R.drawable.software_update);
						alertDialogBuilder.setTitle(mContext.getString(R.string.version_header) + " version: " + version);
						alertDialogBuilder.setMessage(R.string.version_messge);
						alertDialogBuilder.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {

										// An empty linkapp makes voteApp open this app's own store
										// page instead.
										voteApp(mContext, linkapp);
										dialog.cancel();
									}
								});
						alertDialogBuilder.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}
								});
						alertDialogBuilder.show();
					}
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Opens the store page of the given package, or of this app if none is given.
	 */
	public static void voteApp(Context context, String packageName) {
		if (packageName == null || "".equals(packageName)) {
			packageName = context.getPackageName();
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));
			} catch (Exception e) {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		} else {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + packageName)));

			} catch (Exception e) {
				context.startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/details?id="
								+ packageName)));
			}
		}
	}
}
