/*
 * Lets the user edit the seven datum parameters dx, dy, dz, wx, wy, wz and m of the user-defined
 * reference system. reset fills the fields from the datum inside
 * CommonUtils.loadHequychieuNguoidung, both when the screen is created and when the reset button
 * is pressed. handleApply instead starts from CommonUtils.loadDatum and overwrites all seven
 * values with the parsed text. It then names the result "-Other-", saves it and closes with
 * RESULT_OK. If any field fails to parse, an alert is shown and the screen stays open.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.compass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class HequychieuNguoidungDatumActivity extends Activity {

	EditText datumdx;

	EditText datumdy;

	EditText datumdz;

	EditText datumwx;

	EditText datumwy;

	EditText datumwz;

	EditText datumm;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_datum);
		datumdx = (EditText) findViewById(R.id.datumdx);
		datumdy = (EditText) findViewById(R.id.datumdy);
		datumdz = (EditText) findViewById(R.id.datumdz);
		datumwx = (EditText) findViewById(R.id.datumwx);
		datumwy = (EditText) findViewById(R.id.datumwy);
		datumwz = (EditText) findViewById(R.id.datumwz);
		datumm = (EditText) findViewById(R.id.datumm);
		// The seven fields must be bound above first, since reset writes into each of them.
		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		// Float.parseFloat throws on empty or non-numeric text such as "" or "1,5". That jumps to
		// the alert before saveDatum runs, so nothing is stored from a partly valid form.
		try {
			DatumDTO datum = CommonUtils.loadDatum(this);
			datum.setdx(Float.parseFloat(datumdx.getText().toString()));
			datum.setdy(Float.parseFloat(datumdy.getText().toString()));
			datum.setdz(Float.parseFloat(datumdz.getText().toString()));
			datum.setwx(Float.parseFloat(datumwx.getText().toString()));
			datum.setwy(Float.parseFloat(datumwy.getText().toString()));
			datum.setwz(Float.parseFloat(datumwz.getText().toString()));
			datum.setm(Float.parseFloat(datumm.getText().toString()));
			datum.setname("-Other-");
			CommonUtils.saveDatum(this, datum);
		    // Hands the caller back its own launching intent, with no extras added.
		    setResult(Activity.RESULT_OK, getIntent());
			finish();
		}catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

	private void reset() {
		HequychieuNguoidungDTO hequychieu = CommonUtils.loadHequychieuNguoidung(this);
		datumdx.setText(Double.toString(hequychieu.getDatum().getdx()));
		datumdy.setText(Double.toString(hequychieu.getDatum().getdy()));
		datumdz.setText(Double.toString(hequychieu.getDatum().getdz()));
		datumwx.setText(Double.toString(hequychieu.getDatum().getwx()));
		datumwy.setText(Double.toString(hequychieu.getDatum().getwy()));
		datumwz.setText(Double.toString(hequychieu.getDatum().getwz()));
		datumm.setText(Double.toString(hequychieu.getDatum().getm()));
	}

}
