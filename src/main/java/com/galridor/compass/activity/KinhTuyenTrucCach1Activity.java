/*
 * Edits the central meridian as degrees, minutes and seconds, stored as strings in the
 * "MyPrefsFile" preferences under kinhtuyentrucDo, kinhtuyentrucPhut and kinhtuyentrucGiay. reset
 * shows the stored values, or 105, 0 and 0 when none are saved. handleApply validates the input,
 * saves the raw text and closes with RESULT_OK.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.compass.R;
import com.galridor.xmeasure.commons.CommonUtils;

public class KinhTuyenTrucCach1Activity extends Activity {

	EditText etDo;
	EditText etPhut;
	EditText etGiay;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach1);
		etDo = (EditText) findViewById(R.id.edtPhuongVi1);
		etPhut = (EditText) findViewById(R.id.edtPhuongVi2);
		etGiay = (EditText) findViewById(R.id.edtPhuongVi3);
		reset();
	}

	private void reset() {
		SharedPreferences prefs = getSharedPreferences(
				"MyPrefsFile", 0);
		
		String kttd = prefs.getString("kinhtuyentrucDo", "105");
		String kttp = prefs.getString("kinhtuyentrucPhut", "0");
		String kttg = prefs.getString("kinhtuyentrucGiay", "0");
		
		etDo.setText(kttd);
		etPhut.setText(kttp);
		etGiay.setText(kttg);
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		SharedPreferences.Editor editor = getSharedPreferences(
				"MyPrefsFile", 0).edit();	
		try {
			// convert to Double for checking validate numbers
			Double.parseDouble(etDo.getText().toString());
			Double.parseDouble(etPhut.getText().toString());
			Double.parseDouble(etGiay.getText().toString());
			
			// Degrees and minutes are parsed again as integers, so "105.5" passes the check above
			// but throws here and reaches the input alert. A false result from the range check
			// returns without saving and leaves the screen open.
			if (CommonUtils.alertNhapSoLieuPhamViKTT(Integer.parseInt(etDo
					.getText().toString()), Integer.parseInt(etPhut.getText()
					.toString()), Double.parseDouble(etGiay.getText()
					.toString()), this) == false) {
				return;
			}
			editor.putString("kinhtuyentrucDo", etDo.getText().toString());
			editor.putString("kinhtuyentrucPhut", etPhut.getText().toString());
			editor.putString("kinhtuyentrucGiay", etGiay.getText().toString());

			// commit writes synchronously, so the values are stored before finish hands control
			// back.
			editor.commit();

			setResult(Activity.RESULT_OK, getIntent());
			finish();

		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}

	}
}
