/*
 * Shows read-only details of one point passed in the launching Intent: its name, datum and
 * ellipsoid names, measurement time, X/Y/Z and B/L coordinates, and settings from the point's
 * LocalSetupDTO. All the work happens once in onCreate, and nothing is read back from the views
 * afterwards.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.FileUtil;

public class ShowPointAttributes extends Activity {
	private TextView mDo;
	private TextView mPhut;
	private TextView mGiay;
	private TextView tvDolech, tvMuichieu;
	private PointDTO point;
	private TextView nameObj;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.point_attributes);
		// The point must arrive as a Serializable extra keyed "PointDTO", because every later line
		// reads from it.
		point = (PointDTO) getIntent().getSerializableExtra("PointDTO"); 
		nameObj = (TextView) findViewById(R.id.tendiem);
		String chuadatten = getString(R.string.chuadatten); 
		// A null, empty or whitespace-only name falls back to the chuadatten string resource; for
		// example, "  " trims to length 0 and shows the fallback.
		String name = (point.getName() == null || point.getName().trim().length() <=0)? chuadatten:point.getName();
		nameObj.setText(name);
		// The datum, ellipsoid, Kinhtuyentruc, Dolech and Muichieu values shown below all come
		// from the setup attached to this point.
		LocalSetupDTO localSetup = point.getLocalSetup();
		TextView tvDatum = (TextView) findViewById(R.id.tvDatum);
		tvDatum.setText(localSetup.getHequychieuNguoidung().getDatum().getname());
		TextView tvElipsoid = (TextView) findViewById(R.id.tvElipsoid);
		tvElipsoid.setText(localSetup.getHequychieuNguoidung().getElipsoid().getname());
		((TextView) findViewById(R.id.thoidiemdo)).setText( FileUtil.convertDateToString(point.getTime()));
		((TextView) findViewById(R.id.toadox)).setText(String.valueOf(point.getX()));
		((TextView) findViewById(R.id.toadoy)).setText(String.valueOf(point.getY()));
		((TextView) findViewById(R.id.toadoz)).setText(String.valueOf(point.getZ()));
		((TextView) findViewById(R.id.toadob)).setText(String.valueOf(point.getB()));
		((TextView) findViewById(R.id.toadol)).setText(String.valueOf(point.getL()));
		mDo = (TextView) findViewById(R.id.edtPhuongVi1);
		mPhut = (TextView) findViewById(R.id.edtPhuongVi2);
		mGiay = (TextView) findViewById(R.id.edtPhuongVi3);
		tvDolech = (TextView) findViewById(R.id.tvDolech);
		tvMuichieu = (TextView) findViewById(R.id.tvMuichieu);
		// The Kinhtuyentruc value is split across three views: degrees and minutes as integers,
		// and seconds as a double so fractions stay visible.
		mDo.setText(Integer.toString(localSetup.getKinhtuyentruc().getDoGoc()));
		mPhut.setText(Integer.toString(localSetup.getKinhtuyentruc().getPhut()));
		mGiay.setText(Double.toString(localSetup.getKinhtuyentruc().getGiay()));
		// Builds "(X:Y)=(dx:dy)"; for example, offsets 500000.0 and 0.0 give
		// "(X:Y)=(500000.0:0.0)".
		String dolech = "(X:Y)=(" + Double.toString(localSetup.getDolechX())
				+ ":";
		dolech = dolech + Double.toString(localSetup.getDolechY()) + ")";
		tvDolech.setText(dolech);
		String muichieu = localSetup.getMuichieu();
		// Only the values "3" and "6" get the symbolDo suffix, and any other value is shown as it
		// is.
		if ("3".equals(muichieu) ||  "6".equals(muichieu)){
			muichieu = muichieu + getString(R.string.symbolDo);
		}
		tvMuichieu.setText(muichieu);
	}
}
