/*
 * Hosts the settings screen, where a radio group swaps the fragment in the grid_setting container
 * between QuickSetupFragment and LocalSetupFragment under one tag. The starting choice comes from
 * "use_fastconfig" in "MyPrefsFile". Checking it fires the listener, which installs the matching
 * fragment. Activity results are passed on to LocalSetupFragment when it is the one shown, and
 * analytics tracking follows onStart and onStop.
 */
package com.galridor.compass.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;

public class SettingsActivity extends FragmentActivity {

	/**
	 * One tag for both fragments, so lookup and removal find whichever is current.
	 */
	private final String GRID_SETTING_TAG = "grid_setting_tag";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		RadioGroup rdgmode = (RadioGroup) this.findViewById(R.id.grid_type);
		rdgmode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(GRID_SETTING_TAG);
				if (fragment != null)
					getSupportFragmentManager().beginTransaction()
							.remove(fragment).commit();
				// The quick option writes no preference here; "use_fastconfig" becomes true only
				// when QuickSetupFragment saves a line.
				if (checkedId == R.id.opt_fastconfig) {
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.grid_setting,
									new QuickSetupFragment(),
									GRID_SETTING_TAG).commit();
				} else if (checkedId == R.id.opt_customconfig) {
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.grid_setting,
									new LocalSetupFragment(), GRID_SETTING_TAG)
							.commit();
					// Choosing the custom option turns the quick setup off at once and sets
					// "projcsname" to the manual-setting label.
					getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
							.edit().putBoolean("use_fastconfig", false)
							.putString("projcsname", getString(R.string.manualsetting))
							.commit();
				}
			}
		});
		SharedPreferences sharedpref = getSharedPreferences(
				"MyPrefsFile", Context.MODE_PRIVATE);
		// With no stored value the quick setup is chosen. setChecked runs after the listener is
		// attached, so it also installs the first fragment.
		boolean use_fastconfig = sharedpref.getBoolean("use_fastconfig", true);
		if (use_fastconfig)
			((RadioButton) rdgmode.findViewById(R.id.opt_fastconfig))
					.setChecked(true);
		else
			((RadioButton) rdgmode.findViewById(R.id.opt_customconfig))
					.setChecked(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(
				GRID_SETTING_TAG);
		// Results go on only when the current tagged fragment is a LocalSetupFragment; otherwise
		// they stop here.
		if (fragment != null && fragment instanceof LocalSetupFragment) {
			((LocalSetupFragment) fragment).onActivityResult(requestCode,
					resultCode, data);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
