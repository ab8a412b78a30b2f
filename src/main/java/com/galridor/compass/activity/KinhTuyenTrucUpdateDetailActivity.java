/*
 * Edits one KinhTuyenTrucDTO received under the "kttold" extra: onCreate binds five text fields
 * and fills them through reset, handleKttDetailApply checks and parses them into a new DTO
 * returned under "kttnew" with RESULT_OK, and handleKttDetailReset restores the received values.
 * The handlers rely on onCreate having bound the fields, which happens only when the extra is
 * present.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.galridor.compass.R;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

public class KinhTuyenTrucUpdateDetailActivity extends Activity {
	EditText national;
	EditText province;
	EditText mDo;
	EditText mPhut;
	EditText mGiay;
	KinhTuyenTrucDTO ktt = null;
	KinhTuyenTrucDTO kttUpdate = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.kinh_tuyen_truc_update_detail);
			// Any exception here is swallowed and leaves ktt null, so the fields are never bound.
			ktt = (KinhTuyenTrucDTO) this.getIntent().getSerializableExtra("kttold");
		} catch (Exception e) {

		}
		if (ktt != null) {
			national = (EditText) findViewById(R.id.edtNational);
			province = (EditText) findViewById(R.id.edtProvince);
			mDo = (EditText) findViewById(R.id.edtPhuongVi1);
			mPhut = (EditText) findViewById(R.id.edtPhuongVi2);
			mGiay = (EditText) findViewById(R.id.edtPhuongVi3);
			
			reset();
		}
	}

	private void reset() {
		national.setText(ktt.getNationalName());
		province.setText(ktt.getProvinceName());
		mDo.setText(Integer.toString(ktt.getmDo()));
		mPhut.setText(Integer.toString(ktt.getmPhut()));
		mGiay.setText(Double.toString(ktt.getmGiay()));
	}

	public void handleKttDetailApply(View view) {
		try {
			String nationalTmp = national.getText().toString().trim();
			// The warning is shown but the apply carries on: each semicolon becomes a colon, so
			// "A;B" is kept as "A:B".
			if (nationalTmp != null && nationalTmp.indexOf(";") >= 0) {
				FileUtil.alertbox(
						getString(R.string.app_name),
						getString(R.string.canhbao_symbol),
						this);			
				nationalTmp = nationalTmp.replace(";", ":");
			}
			// An empty value after trimming stops the apply with the input alert, and no result is
			// set.
			if (nationalTmp.length() <= 0) {
				CommonUtils.alertNhapSoLieu(this);
				return;
			}
			
			String provinceTmp = province.getText().toString().trim();
			if (provinceTmp != null && provinceTmp.indexOf(";") >= 0) {
				FileUtil.alertbox(
						getString(R.string.app_name),
						getString(R.string.canhbao_symbol),
						this);			
				provinceTmp = provinceTmp.replace(";", ":");
			}
			if (provinceTmp.length() <= 0) {
				CommonUtils.alertNhapSoLieu(this);
				return;
			}
			
			// Non-numeric text makes these parses throw, and the catch below shows the same input
			// alert; "105", "30" and "0.0" parse to 105, 30 and 0.0 and go on to the range check.
			int mDoTmp = Integer.parseInt(mDo.getText().toString());
			int mPhutTmp = Integer.parseInt(mPhut.getText().toString());
			double mGiayTmp = Double.parseDouble(mGiay.getText().toString());
			// A false result ends the apply before kttUpdate is built.
			if(!CommonUtils.alertNhapSoLieuPhamViKTT(mDoTmp, mPhutTmp, mGiayTmp, this))
				return;
			kttUpdate = new KinhTuyenTrucDTO(nationalTmp, provinceTmp, mDoTmp, mPhutTmp, mGiayTmp);
		} catch (Exception ex) {
			CommonUtils.alertNhapSoLieu(this);
			return;
		}
		// The starting intent is reused as the result, so it still carries "kttold" next to
		// "kttnew".
		Intent returnIntent = getIntent();
		returnIntent.putExtra("kttnew", kttUpdate);
		setResult(RESULT_OK, returnIntent);
		finish();
	}
    public void handleKttDetailReset(View view) {
    	reset();
	}
}
