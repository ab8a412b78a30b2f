/*
 * A menu screen whose buttons open other activities of the app or call CommonUtils helpers, plus a
 * login/logout button. onCreate stores the system vibrator in the shared Constants.vibrator field.
 * Most handler methods use that field for a 50 ms buzz before starting an activity, so onCreate
 * must have run before any of them. onResume refreshes the login button from App's current user,
 * and logging out restarts this activity so the button is rebuilt.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.view.AdmodBanner;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.Verification;

public class ToolsSetupActivity extends Activity {

	/**
	 * ButterKnife.bind in onCreate assigns this field, so it is null before that call.
	 */
	@BindView(R.id.btn_login)
	Button btnLogin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.toolsetup_activity);
		ButterKnife.bind(this);
		// The handler methods call Constants.vibrator.vibrate, so they depend on this assignment
		// having run.
		Constants.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// The banner is shown only when both Verification.isVERIFICATION() and
		// HanoiActivity.readyToPurchase are false; otherwise it stays as the layout defines it.
		if (!Verification.isVERIFICATION()) {
			if (!HanoiActivity.readyToPurchase){
					AdmodBanner admodBanner = (AdmodBanner) findViewById(R.id.admodBanner);
					admodBanner.show(true);
			}
		}
	}

	public void handlesetup(View v) {
		// A 50 ms vibration gives tactile feedback before SettingsActivity opens, and the other
		// navigation handlers below follow the same steps.
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, SettingsActivity.class);
		this.startActivity(i);
	}

	public void handlesetupDevice(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, LocalSetupActivity.class);
		this.startActivity(i);
	}

	public void handleDistanceTool(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, DistanceActivity.class);
		this.startActivity(i);
	}

	public void handletoolsconvert(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, ConvertToolsTabsActivity.class);
		this.startActivity(i);
	}

	/**
	 * With a user signed in, asks for confirmation to log out; otherwise opens LoginActivity.
	 */
	public void handllogin(View v) {
		if (App.getInstance().getCurrentUser() != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(getString(R.string.title_logout));
			dialog.setPositiveButton(getText(android.R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Clears the user, then starts a new instance of this activity and
							// finishes the current one, so the screen is rebuilt in its logged-out
							// state.
							App.getInstance().setUser(null);
							startActivity(new Intent(ToolsSetupActivity.this,
									ToolsSetupActivity.class));
							finish();
						}
					});
			// Cancel has an empty handler, so the dialog just closes and the user stays signed in.
			dialog.setNegativeButton(getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			dialog.show();
		} else {
			Intent i = new Intent(this, LoginActivity.class);
			this.startActivity(i);
		}
	}

	/**
	 * This handler and the next four delegate to CommonUtils with this activity and do not
	 * vibrate.
	 */
	public void handlegpsstatus(View v) {
		CommonUtils.goiYappGPSStatus(this);
	}

	public void handlegpsNote(View v) {
		CommonUtils.goiYappGpsNote(this);
	}

	public void handleAltitude(View v) {
		CommonUtils.goiYappAltitude(this);
	}

	public void handleGeoBook(View v) {
		CommonUtils.goiYappGeoBook(this);
	}

	public void handleMapViewer(View v) {
		CommonUtils.goiYappMapViewer(this);
	}

	public void handlelistmocmanager(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, ListMocManagerActivity.class);
		this.startActivity(i);
	}

	public void handleCalcS(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, CalcSActivity.class);
		this.startActivity(i);
	}
	
	public void handlegeocompass(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, CompassVActivity.class);
		this.startActivity(i);
	}
	
	public void handletoolslacduong(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, LacDuongActivity.class);
		this.startActivity(i);
	}
	
	public void handlercamera(View v) {
		Constants.vibrator.vibrate(50);
		Intent i = new Intent(this, AndroidCamera.class);
		this.startActivity(i);
	}

	/**
	 * This runs again after returning from LoginActivity, so the button picks up a new login. It
	 * shows the user's name and the da_login icon when someone is signed in, and the chua_login
	 * icon otherwise.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (App.getInstance().getCurrentUser() != null) {
			btnLogin.setText(App.getInstance().getCurrentUser().getName());
			Drawable img = getResources().getDrawable(R.drawable.da_login);
			// The icon goes in the top slot of the compound drawables, whose arguments are ordered
			// left, top, right, bottom.
			btnLogin.setCompoundDrawablesWithIntrinsicBounds(null, img, null,
					null);
		} else {
			Drawable img =  getResources().getDrawable(R.drawable.chua_login); 
			btnLogin.setCompoundDrawablesWithIntrinsicBounds(null, img, null,
					null);
		}
	}

	/**
	 * Only defers to the superclass; the activity adds no handling of its own for configuration
	 * changes.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
