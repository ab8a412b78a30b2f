/*
 * Shows the stored attributes of one GeoCompassPointDTO passed in the intent extra "GeoPointDTO".
 * Its name, measure time, gocphuongvi and goccam values appear next to the datum and ellipsoid
 * names of the saved local setup. The WGS84 B and L are shown as is and, converted through
 * ConverterUtils, as X, Y and Z. The setup's kinhtuyentruc in degrees, minutes and seconds, its X
 * and Y offsets and its muichieu value are shown as well. getData must run first, because every
 * later step reads point or geoPoint.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

public class ShowGeoPointAttributes extends Activity {
    private PointDTO point;
    private GeoCompassPointDTO geoPoint;
    private TextView gocphuongvi;
    private TextView goccam;
    private TextView tvDolech;
    private TextView tvMuichieu;
    private TextView mDo;
    private TextView mPhut;
    private TextView mGiay;
    private TextView nameObj;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geo_point_attributes);
        getData();
        nameObj = (TextView) findViewById(R.id.tendiem);
        TextView tvDatum = (TextView) findViewById(R.id.tvDatum);
        TextView tvElipsoid = (TextView) findViewById(R.id.tvElipsoid);
        String pointName = getString(R.string.chuadatten);
        // A null, empty or whitespace-only name falls back to the chuadatten string.
        if (point.getName() != null && point.getName().trim().length() > 0) pointName = point.getName();
        nameObj.setText(pointName);
        LocalSetupDTO config = CommonUtils.loadLocalSetup(this);
        // xác nhận tên datum đang sài
        tvDatum.setText(config.getHequychieuNguoidung().getDatum().getname());
        // xác nhận tên ellipsoid đang sài
        tvElipsoid.setText(config.getHequychieuNguoidung().getElipsoid().getname());
        ((TextView) findViewById(R.id.thoidiemdo)).setText(FileUtil.convertDateToString(point.getTime()));
        gocphuongvi = (TextView) findViewById(R.id.gocphuongvi);
        // A missing getPhuongvi value is shown as "---".
        if (geoPoint.getPhuongvi() != null)
            gocphuongvi.setText(geoPoint.getPhuongvi().toString());
        else
            gocphuongvi.setText("---");

        goccam = (TextView) findViewById(R.id.goccam);
        // When getGocnghieng is set, the text is that value followed by the direction string
        // CommonUtils derives from the decimal value of getDipdirection.
        if (geoPoint.getGocnghieng() != null)
            goccam.setText(geoPoint.getGocnghieng().toString() + CommonUtils.getDirectionGeoGPS(this, geoPoint.getDipdirection().toDecimalValues()));
        else
            goccam.setText("---");

        // Converts the point's WGS84 B and L into the X, Y and Z shown below.
        PointDTO xy = ConverterUtils.convertDecimalBLtoXY(this, point.getB_wgs84(), point.getL_wgs84());
        ((TextView) findViewById(R.id.toadox)).setText(String.valueOf(xy.getX()));
        ((TextView) findViewById(R.id.toadoy)).setText(String.valueOf(xy.getY()));
        ((TextView) findViewById(R.id.toadoz)).setText(String.valueOf(xy.getZ()));
        ((TextView) findViewById(R.id.toadob)).setText(String.valueOf(point.getB_wgs84()));
        ((TextView) findViewById(R.id.toadol)).setText(String.valueOf(point.getL_wgs84()));
        mDo = (TextView) findViewById(R.id.edtPhuongVi1);
        mPhut = (TextView) findViewById(R.id.edtPhuongVi2);
        mGiay = (TextView) findViewById(R.id.edtPhuongVi3);
        tvDolech = (TextView) findViewById(R.id.tvDolech);
        tvMuichieu = (TextView) findViewById(R.id.tvMuichieu);
        // Degrees and minutes are shown as integers and seconds as a double.
        mDo.setText(Integer.toString(config.getKinhtuyentruc().getDoGoc()));
        mPhut.setText(Integer.toString(config.getKinhtuyentruc().getPhut()));
        mGiay.setText(Double.toString(config.getKinhtuyentruc().getGiay()));
        // Offsets are shown as one string; X 500000.0 and Y 0.0 give "(X:Y)=(500000.0:0.0)".
        String _dolech = "(X:Y)=(" + Double.toString(config.getDolechX()) + ":";
        _dolech += Double.toString(config.getDolechY()) + ")";
        tvDolech.setText(_dolech);
        String muichieu = config.getMuichieu();
        // Only the values "3" and "6" get the degree symbol appended, so "3" is shown with it and
        // any other value as is.
        if ("3".equals(muichieu) || "6".equals(muichieu)) {
            muichieu += this.getString(R.string.symbolDo);
        }
        tvMuichieu.setText(muichieu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Analytics tracking starts here and stops in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Reads the serialized point from the intent and takes its getVitridung position as the point
     * shown.
     */
    private void getData() {
        Intent intent = getIntent();
        geoPoint = (GeoCompassPointDTO) intent
                .getSerializableExtra("GeoPointDTO");
        point = geoPoint.getVitridung();
    }
}
