/*
 * A feedback screen where a radio choice sends the user either to an email composer or to this
 * app's store listing. sendFeedbackHandler takes a View and reads the radio group found in
 * onCreate. With no option checked, it does nothing.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;

public class FeedbackActivity extends Activity
{
	int nen = 0;
	LinearLayout ll;
	RadioGroup rg;
	private final boolean APPOTA_STORE = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		rg = (RadioGroup) findViewById(R.id.rg);
	}

	public void sendFeedbackHandler(View v)
	{
		// Options 1 to 3 open an email; options 4 and 5 open the store listing. Any other id,
		// including -1 for no choice, does nothing.
		switch (rg.getCheckedRadioButtonId())
		{
		case R.id.option1:
		case R.id.option2:
		case R.id.option3:
			sendMail();
			break;

		case R.id.option4:
		case R.id.option5:
			voteApp();
			break;
		}
	}

	private void sendMail()
	{
		// Create the new Intent using the 'Send' action.
		Intent mailto = new Intent(Intent.ACTION_SEND);

		// EXTRA_EMAIL takes an array of recipient addresses.
		mailto.putExtra(Intent.EXTRA_EMAIL,
				new String[] {"feedback@mail.example",""});

		// The subject is a fixed prefix followed by the app name.
		mailto.putExtra(Intent.EXTRA_SUBJECT,"[Remarks]" + getResources().getString(R.string.app_name));
		// Html.fromHtml turns the markup into styled text for the message body.
		mailto.putExtra(Intent.EXTRA_TEXT,Html.fromHtml(
				"<b><i>to: Sample Studio</i></b><br><br>"
				+ "<b><i>...</i></b><br>"));
		mailto.setType("text/html");
		
		// And create the "chooser" Intent.
		Intent intent = Intent
				.createChooser(mailto, "Send mail client :");
		startActivity(intent);
	}

	private void voteApp()
	{
		// The market scheme opens this package's listing in the store app; without one, the
		// browser opens the same listing.
		String url = "market://details?id=" + getApplicationContext().getPackageName();
		try {
			startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// The same listing, opened as a web address.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
					"https://play.google.com/store/apps/details?id=" + getPackageName())));
		}
	}

	/**
	 * Closes the screen; it takes a View so it can be used as a click handler.
	 */
	public void callfinish(View v)
	{
		finish();
	}
	// Google analytics
		@Override
		public void onStart() {
			super.onStart();
			// Reports to EasyTracker on start and again in onStop, so the two calls pair up.
			EasyTracker.getInstance(this).activityStart(this);
		}

		@Override
		public void onStop() {
			super.onStop();
			EasyTracker.getInstance(this).activityStop(this);
		}
	


}
