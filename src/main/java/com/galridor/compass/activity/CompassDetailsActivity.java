/*
 * Shows the stored local setup as read-only text. onCreate loads it once through
 * CommonUtils.loadLocalSetup and looks up each view in the compass_details_activity layout. It
 * then fills them with the datum name and its seven parameters, the ellipsoid name with a and f,
 * the three parts of getKinhtuyentruc, the X and Y offsets, the getMuichieu value and
 * getDocaomucnuocbien. Nothing is refreshed after onCreate, so changes saved elsewhere appear only
 * when the screen is opened again.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.LocalSetupDTO;
import com.galridor.xmeasure.commons.CommonUtils;

/**
 * This class use to show details information of localsetup.
 */
public class CompassDetailsActivity extends Activity {

    private TextView tvDatum;
    private TextView tvDatum2;
    private TextView tvElipsoid;
    private TextView tvElipsoid2;
    private TextView mDo;
    private TextView mPhut;
    private TextView mGiay;
    private TextView tvDolech;
    private TextView tvMuichieu;
    private TextView tvDocaomucnuocbien;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView has to run before the findViewById calls below, because until then they
        // find no views.
        setContentView(R.layout.compass_details_activity);
        // The setup is used without a null check, so every getter chain below expects the loaded
        // setup and its nested datum, ellipsoid and getKinhtuyentruc objects to be present.
        LocalSetupDTO localsetup = CommonUtils.loadLocalSetup(this);

        tvDatum = findViewById(R.id.tvDatum);
        tvDatum2 = findViewById(R.id.tvDatum2);
        tvElipsoid = findViewById(R.id.tvElipsoid);
        tvElipsoid2 = findViewById(R.id.tvElipsoid2);
        mDo = findViewById(R.id.edtPhuongVi1);
        mPhut = findViewById(R.id.edtPhuongVi2);
        mGiay = findViewById(R.id.edtPhuongVi3);
        tvDolech = findViewById(R.id.tvDolech);
        tvMuichieu = findViewById(R.id.tvMuichieu);
        tvDocaomucnuocbien = findViewById(R.id.tvDocaomucnuocbien);

        tvDatum.setText(localsetup.getHequychieuNguoidung().getDatum().getname());
        // The seven datum values are joined by ':' through Double.toString, so dx=1.5 with the
        // rest 0 gives "(dx:dy:dz:wx:wy:wz:m)=(1.5:0.0:0.0:0.0:0.0:0.0:0.0)". Very small or very
        // large values print in exponent form, such as 1.0E-6.
        String str = "(dx:dy:dz:wx:wy:wz:m)=(" + Double.toString(localsetup.getHequychieuNguoidung().getDatum().getdx()) + ":";
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getdy()) + ":");
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getdz()) + ":");
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getwx()) + ":");
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getwy()) + ":");
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getwz()) + ":");
        str += (Double.toString(localsetup.getHequychieuNguoidung().getDatum().getm()) + ")");
        tvDatum2.setText(str);

        tvElipsoid.setText(localsetup.getHequychieuNguoidung().getElipsoid().getname());
        str = "(a:f)=(" + Double.toString(localsetup.getHequychieuNguoidung().getElipsoid().geta()) + ":";
        str += (Double.toString(localsetup.getHequychieuNguoidung().getElipsoid().getf()) + ")");
        tvElipsoid2.setText(str);

        // Degrees and minutes are ints and print without decimals, while seconds are a double, so
        // the three fields read like 105, 0 and 0.0.
        mDo.setText(Integer.toString(localsetup.getKinhtuyentruc().getDoGoc()));
        mPhut.setText(Integer.toString(localsetup.getKinhtuyentruc().getPhut()));
        mGiay.setText(Double.toString(localsetup.getKinhtuyentruc().getGiay()));

        str = "(X:Y)=(" + Double.toString(localsetup.getDolechX()) + ":";
        str += (Double.toString(localsetup.getDolechY()) + ")");
        tvDolech.setText(str);

        String muichieu = localsetup.getMuichieu();
        // Only the exact strings "3" and "6" get the symbolDo resource appended; any other value
        // is shown as stored.
        if ("3".equals(muichieu) || "6".equals(muichieu)) {
            muichieu += getString(R.string.symbolDo);
        }
        tvMuichieu.setText(muichieu);
        tvDocaomucnuocbien.setText(Double.toString(localsetup.getDocaomucnuocbien()));
    }
}
