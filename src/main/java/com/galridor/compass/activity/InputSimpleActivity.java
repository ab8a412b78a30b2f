/*
 * A popup that edits one decimal number, passed in and out under the extra key
 * "com.galridor.compass.activity.elipsoit.sokhac". reset shows the incoming value. handleApply
 * accepts only values from 0 to 5 inclusive and returns them in a fresh result intent with
 * RESULT_OK.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.xmeasure.commons.CommonUtils;

public class InputSimpleActivity extends Activity {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_simple_popup);
		TextView title = (TextView) findViewById(R.id.titlePopup);
		title.setText(getString(R.string.muichieukhac));
		TextView nameOfMetter = (TextView) findViewById(R.id.valueName);
		nameOfMetter.setText(getString(R.string.scalereducefactor));
		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	private void reset() {
		EditText valueEd = (EditText) findViewById(R.id.valueInput);
		valueEd.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		try {
			// With no extras at all, getExtras returns null and the exception is only printed,
			// leaving the field empty; a bundle without the key yields 0.0.
			float k0 =getIntent().getExtras().getFloat("com.galridor.compass.activity.elipsoit.sokhac");
			valueEd.setText(Float.toString(k0));
		}catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	

	public void handleApply(View view) {
		try {
			EditText valueEd = (EditText) findViewById(R.id.valueInput);
			Intent intent = new Intent();
			float result = Float.parseFloat(valueEd.getText().toString());
			// Both bounds are inclusive: 0 and 5 are accepted, while -0.1 or 5.5 show the range
			// alert and keep the popup open for correction.
			if (result <0 || result >5) {
				CommonUtils.alertNhapSoLieuPhamVi(this);
			}else {
				intent.putExtra("com.galridor.compass.activity.elipsoit.sokhac",result);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		}catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}
}
