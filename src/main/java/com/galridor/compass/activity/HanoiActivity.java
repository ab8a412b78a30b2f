package com.galridor.compass.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.galridor.compass.R;
import com.galridor.thegioiphunu.utils.AdsControl;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.Verification;
import com.th.mbstorelib.ShopActivity;
import com.th.mbstorelib.util.NetworkUtils;

/**
 * The main menu that LaunchActivity opens; each button's android:onClick names its handler.
 */
public class HanoiActivity extends Activity {
	/**
	 * True would mean the app is paid for and shows no ads. This app has no billing, so nothing
	 * sets it.
	 */
	public static boolean readyToPurchase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hanoi);
		// Location for the screens that use it without asking, the phone state for the
		// registration check; the answer is left to the screens.
		ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE}, 1);
		// A registration file written by an earlier checkPass unlocks the full version again.
		Verification.checkDeviceAndFile(Constants.FILE_NAME_DANGKY, this);
		// The default marker list, on a fresh install.
		ListMocManagerActivity.initListMocFile(this);
		// House ads under the same conditions as Main_DirectStore (free version, online); then the
		// store's version check.
		if (FileUtil.checkIsLimitedForAds(this) && NetworkUtils.isNetworkOnline(this)) {
			AdsControl.getAds(this);
		}
		AdsControl.checkverstion(this);
	}

	public void handleCompass(View view) {
		startActivity(new Intent(this, CompassNewActivity.class));
	}

	public void handleTools(View view) {
		startActivity(new Intent(this, ToolsSetupActivity.class));
	}

	public void handleRoute(View view) {
		startActivity(new Intent(this, VeDuongDiActivity.class));
	}

	public void handleFeedback(View view) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}

	public void handleStore(View view) {
		startActivity(new Intent(this, ShopActivity.class));
	}

	/**
	 * Leaving the main menu shows the "more apps" screen (activity_main_end) in its place.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, Main_DirectStore.class));
		finish();
	}

	/**
	 * Asks for the registration key; Verification.checkPass decides whether it unlocks the full
	 * version.
	 */
	public void handleRegister(View view) {
		final EditText key = new EditText(this);
		new AlertDialog.Builder(this).setTitle(R.string.nhapmadangky).setView(key)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						boolean registered = Verification.checkPass(HanoiActivity.this, key.getText().toString());
						Toast.makeText(HanoiActivity.this,
								registered ? R.string.dangkythanhcong : R.string.dangkykhongdung, Toast.LENGTH_LONG).show();
					}
				})
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
