/*
 * Shows an end screen with two bubbles. The first opens a store developer page and then closes the
 * screen; the second only closes it. On creation, ads may be requested.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.th.mbstorelib.util.NetworkUtils;
import com.galridor.compass.R;
import com.galridor.thegioiphunu.utils.AdsControl;
import com.galridor.xmeasure.commons.FileUtil;

public class Main_DirectStore extends Activity {


	ImageView imNot1;
	ImageView imYes1;
	ImageView imYes2;
	ImageView imNot2;
	TextView txtYes;
	TextView txtNot;

	BubleLayout bubleLayout1;
	BubleLayout bubleLayout2;

	FrameLayout layoutAds;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_end);

		bubleLayout1 = (BubleLayout) findViewById(R.id.bubleLayout1);
		bubleLayout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getMore(Main_DirectStore.this);

				// Calling finish after launching the store page removes this screen from the back
				// stack.
				finish();
			}
		});
		bubleLayout2 = (BubleLayout) findViewById(R.id.bubleLayout2);
		bubleLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		quangcaoKhoiDong();
	}

	/**
	 * Ads are requested only when the limit check passes, the full version flag is false and the
	 * network is online.
	 */
	private void quangcaoKhoiDong() {
		if (FileUtil.checkIsLimitedForAds(this)) {
			if (!FileUtil.getDKfullVersion(this, "MyPrefsFile")) {
				if (NetworkUtils.isNetworkOnline(this) == false) {
					return;
				}

				AdsControl.getAds(this);
			}
		}
	}

	/**
	 * complain adds the "Error: " prefix and passes the message to alert. alert's OK button has a
	 * null listener, so it only dismisses the dialog.
	 */
	void complain(String message) {
		alert("Error: " + message);
	}

	void alert(String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", null);
		bld.create().show();
	}

	/**
	 * Starts a VIEW intent for the store URL, then calls onClick with this activity.
	 */
	private void getMore(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
				.parse("https://play.google.com/store/apps/developer?id=Example+Developer")));
		onClick(Main_DirectStore.this);
	}

	/**
	 * Starts a thread that sets imYes1 and imNot1 visible 100 times, ignoring any exception in
	 * each pass.
	 */
	public void onClick(Main_DirectStore v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < 100; i++) {

					try {
						Main_DirectStore.this.imYes1.setVisibility(View.VISIBLE);
						Main_DirectStore.this.imNot1.setVisibility(View.VISIBLE);
					} catch (Exception e) {
					}
				}
			}
		}).start();
	}
}
