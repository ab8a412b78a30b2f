/*
 * Runs a splash screen that fills a progress bar one step every 30 ms and then opens
 * HanoiActivity, passing on the launch extras. Before that it sizes a divider line, sets up the
 * global image loader and shows the shop name stored as JSON. The bar's timer chain is cleared in
 * onPause and restarted in onResume from the saved step, with progressPaused linking the two.
 */
package com.galridor.thegioiphunu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galridor.compass.R;
import com.galridor.compass.activity.HanoiActivity;

import org.json.JSONObject;

public class LaunchActivity extends Activity {
	public static final String LAUNCH_ACTION = "launch_action";
	public static final int LAUNCH_UPDATEINFO = 1;
	public static final int LAUNCH_COMMENT = 2;
	public static final int LAUNCH_CHAT = 3;
	public static final int LAUNCH_COMPLAINT = 4;

	private String match_store = null;
	boolean isAppInstalled = false;

	SharedPreferences appPreferences;
	private ProgressBar progressBar;
	int currentProgressValue;
	Handler progressHandler;

	ImageLoader imageLoader;
	boolean checkpopup = false;
	String sdt = "", email = "";
	boolean exist = false;
	boolean dataexist = true;
	boolean progressPaused = false;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// isTaskRoot funtion to check activity exist in stack
		if (!this.isTaskRoot()) {
			// Extras are forwarded as on a normal launch, so an extra copy of the splash can just
			// pass its data along and close.
			goHome();
			finish();
			return;
		}
		setContentView(R.layout.activity_splash_screen);

		final View viewLine = findViewById(R.id.viewline);
		TextView shopname = findViewById(R.id.shopname);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setMax(100);
		// Measuring with unspecified specs gives the text's natural height before layout. The line
		// gets 70% of it as top and bottom margin, and a quarter of the screen width on each side,
		// so it spans the middle half.
		shopname.measure(0, 0);
		int height = (int) (shopname.getMeasuredHeight() * 0.7);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewLine
				.getLayoutParams();
		@SuppressWarnings("deprecation")
		int sideMargin = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / 4;
		layoutParams.setMargins(sideMargin, height, sideMargin, height);
		viewLine.setLayoutParams(layoutParams);

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc().cacheInMemory()
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options)
				.memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).threadPoolSize(5)
				.threadPriority(Thread.MIN_PRIORITY + 3).build();
		// The loader is a process-wide singleton, and this configures it for the rest of the app:
		// a 100 MB disc cache, a weak memory cache and five low-priority threads.
		ImageLoader.getInstance().init(config);
		imageLoader = ImageLoader.getInstance();
		try {
			// When nothing is stored, the empty default fails to parse as JSON. The exception is
			// swallowed and the title keeps its layout text.
			SharedPreferences config_prefs = getSharedPreferences("basicdata", Context.MODE_PRIVATE);
			String info = config_prefs.getString("infohome", "");
			JSONObject jsoninfo = new JSONObject(info);
			shopname.setText(jsoninfo.getString("name"));
		} catch (Exception e) {}
		currentProgressValue = 0;
		progressHandler = new Handler();
		// Starting from 0, the chain runs 100 steps of 30 ms, so home opens after about three
		// seconds.
		resumeProgress(true);
		((TextView) findViewById(R.id.version))
				.setText("version: " + StringUtils.getVersion(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The bar stops while the splash is out of sight, so it opens nothing after the user left;
		// onResume goes on from the same step.
		if (progressHandler != null) {
			progressHandler.removeCallbacksAndMessages(null);
			progressPaused = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set only when onPause removed the callbacks. Without it, the first onResume
		// after onCreate would start a second chain alongside the one already running.
		if (progressPaused) {
			progressPaused = false;
			resumeProgress(true);
		}
	}

	private void resumeProgress(final boolean needCheck) {
		this.increaseProgress(currentProgressValue + 1, needCheck);
	}

	/**
	 * A value past the bar's maximum ends the chain and opens home. Otherwise the value is stored
	 * and the next step is posted.
	 */
	private void increaseProgress(final int value, final boolean needCheck) {
		if (value > progressBar.getMax()) {
			progressBar.setProgress(progressBar.getMax());
			this.goHome();
			return;
		}
		currentProgressValue = value;
		progressBar.setProgress(currentProgressValue);
		progressHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// This reads the field rather than the captured value, so a chain restarted after
				// a pause goes on from the stored step.
				increaseProgress(currentProgressValue + 1, needCheck);
			}
		}, 30L);
	}

	private void goHome() {
		Intent intent = new Intent(this, HanoiActivity.class);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from HanoiActivity does not
		// return to it.
		finish();
	}

	private JSONObject ver = null;
	boolean checkVerReturned = false;
	boolean hasRequestCode = false;
	boolean registerDeviceReturned = false;
	boolean hasBasicData = false;
}
