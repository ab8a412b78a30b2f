package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;

import com.galridor.compass.R;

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
	}
}
