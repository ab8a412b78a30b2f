/*
 * Follows the same edit-and-save flow as the datum screen, for the two ellipsoid values a and f.
 * reset shows them from the user-defined reference system. handleApply parses both, renames the
 * stored ellipsoid to "-Other-", saves it and returns RESULT_OK, or shows the input alert when
 * either field is not a number.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.compass.R;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.xmeasure.commons.CommonUtils;

public class HequychieuNguoidungElipsoidActivity extends Activity {

	EditText elipsoida;

	EditText elipsoidf;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hequychieu_nguoidung_elipsoid);
		elipsoida = (EditText) findViewById(R.id.elipsoida);
		elipsoidf = (EditText) findViewById(R.id.elipsoidf);
		reset();
	}

	public void handleReset(View view) {
		reset();
	}

	public void handleApply(View view) {
		try {
			ElipsoidDTO elipsoid = CommonUtils.loadElipsoid(this);
			// If a parses but f does not, the exception skips saveElipsoid, so the stored
			// ellipsoid is unchanged.
			elipsoid.seta(Float.parseFloat(elipsoida.getText().toString()));
			elipsoid.setf(Float.parseFloat(elipsoidf.getText().toString()));
			elipsoid.setname("-Other-");
			CommonUtils.saveElipsoid(this, elipsoid);
		    setResult(Activity.RESULT_OK, getIntent());
			finish();
		}catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}
	}

	private void reset() {
		HequychieuNguoidungDTO hequychieu = CommonUtils.loadHequychieuNguoidung(this);
		elipsoida.setText(Double.toString(hequychieu.getElipsoid().geta()));
		elipsoidf.setText(Double.toString(hequychieu.getElipsoid().getf()));
	}
}
