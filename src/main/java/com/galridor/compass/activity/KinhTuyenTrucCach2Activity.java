/*
 * Sets the central meridian by picking a country and then a province from the list file
 * listktt_v2.txt. The national dialog stores the chosen name and index and loads that country's
 * provinces into listProvince. The province dialog then fills the degree, minute and second views
 * from the province's GocDTO. handleApply writes those three texts to the same preference keys the
 * manual-entry tab uses, so the two tabs share one stored value. The province dialog does nothing
 * until a country has been chosen, because listProvince starts null.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.compass.view.adapter.KinhTuyenTrucAdapter;
import com.galridor.model.GocDTO;
import com.galridor.model.KinhTuyenTrucDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.KinhTuyenTrucProvinceDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class KinhTuyenTrucCach2Activity extends Activity {

	ArrayList<KinhTuyenTrucNationalDTO> listNational;
	ArrayList<KinhTuyenTrucProvinceDTO> listProvince;
	TextView tvNational;
	TextView tvProvince;
	TextView tvDo;
	TextView tvPhut;
	TextView tvGiay;

	String currentNational = "";
	String currentProvince = "";
	/**
	 * -1 means nothing has been chosen yet; the dialogs set these to the picked position.
	 */
	int indexNational = -1;
	int indexProvince = -1;

	KinhTuyenTrucAdapter listAdapter = null;
	List<KinhTuyenTrucDTO> listItems = null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kinh_tuyen_truc_cach2);
		// The path prefix comes from a string resource; the update tab reads and rewrites the same
		// file name.
		String filename = getString(R.string.pathToExportFile) + "listktt_v2.txt";
		listNational = FileUtil.getListKTTnational(filename, this);
		listItems = FileUtil.getListKTTFromFile(filename, this);
		

		tvNational = (TextView) findViewById(R.id.selectedNational);
		tvProvince = (TextView) findViewById(R.id.selectedProvince);

		tvDo = (TextView) findViewById(R.id.edtPhuongVi1_cach2);
		tvPhut = (TextView) findViewById(R.id.edtPhuongVi2_cach2);
		tvGiay = (TextView) findViewById(R.id.edtPhuongVi3_cach2);

		reset();
	}

	private void reset() {
		// The labels return to "not selected" only while nothing has been picked. After a pick
		// they keep the name, but the three values always drop back to 0.
		if (indexNational == -1) {
			tvNational.setText(R.string.chualuachon);
		}

		if (indexProvince == -1) {
			tvProvince.setText(R.string.chualuachon);
		}
		tvDo.setText("0");
		tvPhut.setText("0");
		tvGiay.setText("0");
	}

	public void handleReset(View view) {
		reset();
	}

	public void initiatePopupWindowNational(View view) {

		if (listNational != null) {
			CharSequence[] wps = null;
			int defaut = -1;
			wps = new CharSequence[listNational.size()];
			for (int i = 0; i < listNational.size(); i++) {
				wps[i] = listNational.get(i).getName();
				// Preselects the entry whose name matches currentNational. At first
				// currentNational is "", so unless a name is empty, defaut stays -1 and no row is
				// checked.
				if (wps[i] != null && wps[i].equals(currentNational)) {
					defaut = i;
				}
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.selectNational));
			builder.setSingleChoiceItems(wps, defaut, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		        if (item >= 0) {
		        	currentNational = listNational.get(item).getName();
		        	indexNational = item;
		        	refreshProvince();
	        	}
		        dialog.dismiss();
		    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}

	}
	
	private void refreshProvince() {

		// Guards against the -1 starting index, which would make listNational.get throw.
		if (indexNational >= 0) {
			tvNational.setText(currentNational);
			listProvince = listNational.get(indexNational).getListProvince();
		}
	}

	public void initiatePopupWindowProvince(View view) {
		

		
		if (listProvince != null) {
			CharSequence[] wps = null;
			int defaut = -1;
			wps = new CharSequence[listProvince.size()];
			for (int i = 0; i < listProvince.size(); i++) {
				wps[i] = listProvince.get(i).getName();
				if (wps[i] !=  null && wps[i].equals(currentProvince)) {
					defaut = i;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.selectProvince));
			builder.setSingleChoiceItems(wps, defaut, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int item) {
		        if (item >= 0) {
		        	currentProvince = listProvince.get(item).getName();
		        	indexProvince = item;
		        	refreshKTT(listProvince.get(item).getGoc());
	        	}
		        dialog.dismiss();
		    }
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	private void refreshKTT(GocDTO goc) {

		// goc comes from the province just tapped, so the angles shown always belong to the label
		// set in the same call.
		if (indexProvince >= 0) {
			tvProvince.setText(currentProvince);
			
			tvDo.setText(String.valueOf(goc.getDoGoc()));
			tvPhut.setText(String.valueOf(goc.getPhut()));
			tvGiay.setText(String.valueOf(goc.getGiay()));
		}
	
	}

	public void handleApply(View view) {
		SharedPreferences.Editor editor = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit();
		try {
			// convert to Double for checking validate numbers
			Double.parseDouble(tvDo.getText().toString());
			Double.parseDouble(tvPhut.getText().toString());
			Double.parseDouble(tvGiay.getText().toString());
			
			editor.putString("kinhtuyentrucDo", tvDo.getText().toString());
			editor.putString("kinhtuyentrucPhut", tvPhut.getText().toString());
			editor.putString("kinhtuyentrucGiay", tvGiay.getText().toString());

			editor.commit();

			setResult(Activity.RESULT_OK, getIntent());
			finish();

		} catch (Exception e) {
			CommonUtils.alertNhapSoLieu(this);
		}

	}

	
}
