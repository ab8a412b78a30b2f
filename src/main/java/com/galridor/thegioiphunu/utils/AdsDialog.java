/*
 * Shows ad dialogs built from ads_dialog_layout: one promotes an app package, one offers to dial a
 * phone number, and one reuses an already loaded bitmap and reports clicks to a Handler. The first
 * two load their image through Universal Image Loader and show the dialog only once the image
 * arrives. All three share the static mDialog. showDialogFirst stores its package in mpackageName,
 * which showDialogLast later opens. Each needs an Activity as its Context, because the context is
 * cast to Activity before showing.
 */
package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.galridor.compass.R;

public class AdsDialog {

	/**
	 * Dialog built by the most recent show call; the click handlers dismiss whatever this field
	 * holds when clicked.
	 */
	private static Dialog mDialog;
	/**
	 * Set by the image callbacks once a picture finishes loading; nothing in this class resets it
	 * or isloaded.
	 */
	public static Bitmap mBitmap;
	public static boolean isloaded = false;
	/**
	 * Package promoted by the last showDialogFirst that built a dialog; showDialogLast opens its
	 * store page.
	 */
	public static String mpackageName;

	// kt app phu da cai dat chua? ( true => da cai dat)
	public static boolean getAppExist(Context context, String packageName) {

		// kiếm tra package đã cài chưa? -> getLaunchIntentForPackage(name)

		Context acx = context.getApplicationContext();
		// An installed package without a launcher activity gets no launch intent, so it also
		// counts as absent here.
		PackageManager pm = acx.getPackageManager();
		Intent appStartIntent = pm.getLaunchIntentForPackage(packageName);
		if (null != appStartIntent) {
			return true;
		}
		return false;
	}

	/** show ads ! true -> used Admob ext-> will show ads package! */
	public static void showDialogFirst(final Context context,
			String image_url, final String packageName) {

		// packageName da ton tai thi show admob
		if (AdsDialog.getAppExist(context, packageName)) {
			// When the promoted app is already installed, an interstitial is loaded instead of the
			// dialog; this relies on AdsControl's context having been set.
			AdsControl.setupInterstitialAd();
			return;
		} else {

			mDialog = new Dialog(context);
			mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			mDialog.setContentView(R.layout.ads_dialog_layout);
			mDialog.setCancelable(true);
			mDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
			ImageView imageView = mDialog
					.findViewById(R.id.img_ads);
			ImageView imgClose = mDialog
					.findViewById(R.id.img_close);
			mpackageName = packageName;

			// A click on the ad image opens the store page for packageName and closes the dialog;
			// the close image only closes it.
			android.view.View.OnClickListener click = new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.img_ads:
						AdsControl.voteApp(context, packageName);
						mDialog.dismiss();
						break;
					case R.id.img_close:
						mDialog.dismiss();
						break;
					default:
						break;
					}
				}
			};

			imageView.setOnClickListener(click);
			imgClose.setOnClickListener(click);

			ImageLoaderConfiguration config = ImageLoaderConfiguration
					.createDefault(context);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);

			imageLoader.displayImage(image_url, imageView,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}

						@Override
						public void onLoadingStarted() {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							System.out.println();
						}

						@Override
						public void onLoadingFailed(FailReason arg0) {

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {

							// Only this callback shows the dialog, so a failed or cancelled load
							// leaves it hidden.
							mBitmap = arg2;
							isloaded = true;

							// The cast requires an Activity; the isFinishing check keeps the
							// dialog from opening over an activity that is closing.
							if (!((Activity) context).isFinishing()) {
								mDialog.show();
							}

						}

						@Override
						public void onLoadingComplete() {
							System.out.println();
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}

						@Override
						public void onLoadingCancelled() {

						}
					});

		}
	}

	public static void showDialogFirst_forPhoneAds(final Context context,
			String image_url, final String phone_pack) {

		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.ads_dialog_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		ImageView imageView = mDialog.findViewById(R.id.img_ads);
		ImageView imgClose = mDialog.findViewById(R.id.img_close);

		android.view.View.OnClickListener click = new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_ads:
					// ACTION_DIAL only fills the number into the dialer; the user still places the
					// call.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					callIntent.setData(Uri.parse("tel:" + phone_pack));
					// The start goes through the application context, which is not an Activity, so
					// the new-task flag is needed.
					callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.getApplicationContext().startActivity(callIntent);
					mDialog.dismiss();
					break;
				case R.id.img_close:
					mDialog.dismiss();
					break;
				default:
					break;
				}

			}
		};

		imageView.setOnClickListener(click);
		imgClose.setOnClickListener(click);

		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(context);
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

		imageLoader.displayImage(image_url, imageView,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String arg0, View arg1) {
					}

					@Override
					public void onLoadingStarted() {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						System.out.println();
					}

					@Override
					public void onLoadingFailed(FailReason arg0) {

					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {

						mBitmap = arg2;
						isloaded = true;

						if (!((Activity) context).isFinishing()) {
							mDialog.show();
						}

					}

					@Override
					public void onLoadingComplete() {
						System.out.println();
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
					}

					@Override
					public void onLoadingCancelled() {

					}
				});

	}

	/** Shows the ads dialog with the given bitmap and notifies the handler on click. */
	public static void showDialogLast(final Bitmap bitmap,
			final Context context, final Handler hl) {
		// Empty message sent to hl after a click on either image; closing with back or an outside
		// touch sends nothing.
		final Message ms = new Message();

		mDialog = new Dialog(context);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.ads_dialog_layout);
		mDialog.setCancelable(true);
		mDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		ImageView imageView = mDialog.findViewById(R.id.img_ads);
		ImageView imgClose = mDialog.findViewById(R.id.img_close);
		imageView.setImageBitmap(bitmap);

		// Unlike the other two, shows at once because the bitmap is already at hand.
		if (!((Activity) context).isFinishing()) {
			mDialog.show();
		}

		android.view.View.OnClickListener click = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.img_ads:
					// mpackageName comes from the last showDialogFirst; if it is still null,
					// voteApp opens this app's own store page.
					AdsControl.voteApp(context, mpackageName);
					mDialog.dismiss();
					break;
				case R.id.img_close:
					mDialog.dismiss();
					break;
				default:
					break;
				}

				hl.sendMessage(ms);
			}
		};

		imageView.setOnClickListener(click);
		imgClose.setOnClickListener(click);
	}
}
