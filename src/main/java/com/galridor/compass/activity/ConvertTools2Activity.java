/*
 * Converts between plane X/Y coordinates and B/L angles in both directions through ConverterUtils,
 * reading the local setup again on each conversion. B and L each have a degree-minute-second row
 * (pv1, pv2, pv3) and a decimal-degree field. The llddformat/lldmsformat layouts decide which of
 * the two is visible, while radioDms decides which one handleApply_convertBLtoXY reads.
 * handleApply_convertXYtoBL fills both forms. The DD2DMS and DMS2DD handlers rewrite one form from
 * the other and swap the visible layouts. reset returns to the DMS view with zeroed angles.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.galridor.compass.R;
import com.galridor.model.GocDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConvertTools2Activity extends Activity {
    /**
     * pv1, pv2 and pv3 hold degrees, minutes and seconds; the b suffix belongs to B and the l
     * suffix to L, matching the layout ids they are bound to.
     */
    private EditText x, y, pv1b, pv2b, pv3b, pv1l, pv2l, pv3l;
    /**
     * Within each pair one layout is VISIBLE and the other GONE; only reset and the DD2DMS/DMS2DD
     * handlers change them.
     */
    private LinearLayout llddformat_b, llddformat_l, lldmsformat_b, lldmsformat_l;
    RadioButton radioDms, radioDd;
    private EditText edtPhuongViLDecimal, edtPhuongViBDecimal;
    private SatelliteMenu mSatelliteMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_tools2_activity);
        x = (EditText) findViewById(R.id.toadoX);
        y = (EditText) findViewById(R.id.toadoY);
        pv1b = (EditText) findViewById(R.id.edtPhuongVi1B);
        pv2b = (EditText) findViewById(R.id.edtPhuongVi2B);
        pv3b = (EditText) findViewById(R.id.edtPhuongVi3B);
        pv1l = (EditText) findViewById(R.id.edtPhuongVi1L);
        pv2l = (EditText) findViewById(R.id.edtPhuongVi2L);
        pv3l = (EditText) findViewById(R.id.edtPhuongVi3L);
        llddformat_b = (LinearLayout) findViewById(R.id.llddformat_b);
        llddformat_l = (LinearLayout) findViewById(R.id.llddformat_l);
        lldmsformat_b = (LinearLayout) findViewById(R.id.lldmsformat_b);
        lldmsformat_l = (LinearLayout) findViewById(R.id.lldmsformat_l);
        radioDms = (RadioButton) findViewById(R.id.optionNonDecimal);
        radioDd = (RadioButton) findViewById(R.id.optionDecimal);
        edtPhuongViLDecimal = (EditText) findViewById(R.id.edtPhuongViLDecimal);
        edtPhuongViBDecimal = (EditText) findViewById(R.id.edtPhuongViBDecimal);
        mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_convert_tools2);
        // reset uses every view looked up above, so it must stay after them.
        reset();
        createSateMenu();
    }

    /**
     * Item distance is two thirds of the screen width, e.g. 720 pixels on a 1080-pixel display;
     * getSize needs API level 13, otherwise getWidth is used.
     */
    private void createSateMenu() {
        mSatelliteMenu.setExpandDuration(500);
        mSatelliteMenu.setCloseItemsOnClick(true);
        mSatelliteMenu.setTotalSpacingDegree(0);
        mSatelliteMenu.setMainImage(R.drawable.plus);
        Display display = getWindowManager().getDefaultDisplay();
        int width;
        if (Build.VERSION.SDK_INT >= 13) {
            Point point = new Point();
            display.getSize(point);
            width = point.x * 2 / 3;
        } else {
            width = display.getWidth() * 2 / 3;
        }
        mSatelliteMenu.setSatelliteDistance(width);
        List<SatelliteMenuItem> items = new ArrayList<>();
        items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_manage));

        mSatelliteMenu.addItems(items);
        mSatelliteMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
            @Override
            public void eventOccured(int id) {
                if (id == 1) {
                    gotoLocalSetup();
                }
            }
        });
    }

    /**
     * Shows the DMS layouts with radioDms checked, so by default BL to XY reads the DMS fields;
     * the decimal fields are zeroed too, so switching to them shows 0 rather than stale text.
     */
    private void reset() {
        x.setText("");
        y.setText("");
        pv1b.setText("0");
        pv2b.setText("0");
        pv3b.setText("0");
        pv1l.setText("0");
        pv2l.setText("0");
        pv3l.setText("0");
        edtPhuongViBDecimal.setText("0");
        edtPhuongViLDecimal.setText("0");
        lldmsformat_b.setVisibility(View.VISIBLE);
        lldmsformat_l.setVisibility(View.VISIBLE);
        llddformat_b.setVisibility(View.GONE);
        llddformat_l.setVisibility(View.GONE);
        radioDms.setChecked(true);

    }

    //===============================OPTION 2 =================================
    public void handleApply_convertXYtoBL(View v) {
        // Any parse failure, including an empty X or Y, shows CommonUtils.alertNhapSoLieu; a null
        // result leaves every angle field unchanged.
        try {
            PointDTO pointold = new PointDTO(Double.parseDouble(x.getText().toString()), Double.parseDouble(y.getText().toString()), 0, "");
            PointblhDTO pointBLH = ConverterUtils.convertXYtoBL(CommonUtils.loadLocalSetup(this), pointold);
            if (pointBLH != null) {

                GocDTO gocBdecimal = ConverterUtils.convertDecimalToGoc(pointBLH.getB());
                GocDTO gocLdecimal = ConverterUtils.convertDecimalToGoc(pointBLH.getL());
                DecimalFormat df = CommonUtils.nf_numberDoubleBL();

                //decimal: gốc decimal
                pv1b.setText(Integer.toString(gocBdecimal.getDoGoc()));
                // Degrees and minutes are written as plain integers; only the seconds go through
                // the nf_numberDoubleBL format.
                pv2b.setText(Integer.toString(gocBdecimal.getPhut()));
                pv3b.setText(df.format(gocBdecimal.getGiay()));

                pv1l.setText(Integer.toString(gocLdecimal.getDoGoc()));
                pv2l.setText(Integer.toString(gocLdecimal.getPhut()));
                pv3l.setText(df.format(gocLdecimal.getGiay()));

                //dms: gốc dms
                double angdms_b = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1b.getText().toString().trim()), Integer.parseInt(pv2b.getText().toString().trim()), Double.parseDouble(pv3b.getText().toString().trim()));
                // The decimal fields are rebuilt by parsing the DMS text just written, not from
                // pointBLH, so they match the seconds as rounded on screen.
                double angdms_l = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1l.getText().toString().trim()), Integer.parseInt(pv2l.getText().toString().trim()), Double.parseDouble(pv3l.getText().toString().trim()));
                DecimalFormat df_l = CommonUtils.nf_numberDoubleBL_Decimal();
                edtPhuongViLDecimal.setText(df_l.format(angdms_l));
                edtPhuongViBDecimal.setText(df_l.format(angdms_b));
            }
        } catch (Exception e) {
            CommonUtils.alertNhapSoLieu(this);
        }
    }

    public void handleApply_convertBLtoXY(View v) {
        try {
            // Which form is read depends only on radioDms, not on which layout is visible; both
            // branches convert degrees to radians and use a height of 0 before convertBLtoXY.
            double bDeg, lDeg, bRad, lRad, h;
//			convert
            if (radioDms.isChecked()) {
                //convert degree minute second to decimal
                bDeg = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1b.getText().toString().trim()), Integer.parseInt(pv2b.getText().toString().trim()), Double.parseDouble(pv3b.getText().toString().trim()));
                // trim is needed because Integer.parseInt rejects surrounding spaces; a fractional
                // degree or minute such as "10.5" still throws and reaches the alert, so only
                // seconds may carry decimals.
                lDeg = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1l.getText().toString().trim()), Integer.parseInt(pv2l.getText().toString().trim()), Double.parseDouble(pv3l.getText().toString().trim()));
                bRad = ConverterUtils.convertdegree_to_radian(bDeg);
                lRad = ConverterUtils.convertdegree_to_radian(lDeg);
                h = 0;
                PointblhDTO pointblh = new PointblhDTO(bRad, lRad, h);
                PointDTO pointXY = ConverterUtils.convertBLtoXY(CommonUtils.loadLocalSetup(this), pointblh);
                // A null result leaves X and Y showing their previous values.
                if (pointXY != null) {
                    //output
                    DecimalFormat df = CommonUtils.nf_numberDoubleXY();
                    x.setText(df.format(pointXY.getX()));
                    y.setText(df.format(pointXY.getY()));
                }
            } else {
                //read decimal degrees
                bDeg = Double.parseDouble(edtPhuongViBDecimal.getText().toString());
                // No trim is needed here: Double.parseDouble ignores leading and trailing
                // whitespace, so " 21.5" parses.
                lDeg = Double.parseDouble(edtPhuongViLDecimal.getText().toString());
                bRad = ConverterUtils.convertdegree_to_radian(bDeg);
                lRad = ConverterUtils.convertdegree_to_radian(lDeg);
                h = 0;
                PointblhDTO pointblh = new PointblhDTO(bRad, lRad, h);
                PointDTO pointXY = ConverterUtils.convertBLtoXY(CommonUtils.loadLocalSetup(this), pointblh);
                if (pointXY != null) {
                    //output
                    DecimalFormat df = CommonUtils.nf_numberDoubleXY();
                    x.setText(df.format(pointXY.getX()));
                    y.setText(df.format(pointXY.getY()));
                }

            }
        } catch (Exception e) {
            CommonUtils.alertNhapSoLieu(this);
        }
    }

    public void handleReset_convertXYBL(View v) {
        reset();
    }

    // with decimal, jump to dms
    public void handleApply_convertDD2DMS(View v) {
        // The layouts switch before parsing, so the DMS rows appear even when a decimal field is
        // invalid; the empty catch then keeps their old text without an alert.
        lldmsformat_b.setVisibility(View.VISIBLE);
        lldmsformat_l.setVisibility(View.VISIBLE);
        llddformat_b.setVisibility(View.GONE);
        llddformat_l.setVisibility(View.GONE);
        try {
            //đv -độ dộ gốc thập phân
            Double b, l;
            b = Double.parseDouble(edtPhuongViBDecimal.getText().toString());
            l = Double.parseDouble(edtPhuongViLDecimal.getText().toString());
            GocDTO gocBdecimal = ConverterUtils.convertDecimalToGoc(b);
            GocDTO gocLdecimal = ConverterUtils.convertDecimalToGoc(l);
            DecimalFormat df = CommonUtils.nf_numberDoubleBL();
            pv1b.setText(Integer.toString(gocBdecimal.getDoGoc()));
            pv2b.setText(Integer.toString(gocBdecimal.getPhut()));
            pv3b.setText(df.format(gocBdecimal.getGiay()));
            pv1l.setText(Integer.toString(gocLdecimal.getDoGoc()));
            pv2l.setText(Integer.toString(gocLdecimal.getPhut()));
            pv3l.setText(df.format(gocLdecimal.getGiay()));
        } catch (Exception e) {

        }
    }

    // with Dms, jump to decimal
    public void handleApply_convertDMS2DD(View v) {
        // The decimal layouts appear first; if any DMS field fails to parse, the decimal fields
        // keep their old text silently.
        lldmsformat_b.setVisibility(View.GONE);
        lldmsformat_l.setVisibility(View.GONE);
        llddformat_b.setVisibility(View.VISIBLE);
        llddformat_l.setVisibility(View.VISIBLE);
        try {
            //đv -độ dộ gốc degree minute second
            double angdms_b = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1b.getText().toString().trim()), Integer.parseInt(pv2b.getText().toString().trim()), Double.parseDouble(pv3b.getText().toString().trim()));
            double angdms_l = ConverterUtils.convertDegreeMinSecToDecimal(Integer.parseInt(pv1l.getText().toString().trim()), Integer.parseInt(pv2l.getText().toString().trim()), Double.parseDouble(pv3l.getText().toString().trim()));
            DecimalFormat df = CommonUtils.nf_numberDoubleBL_Decimal();
            edtPhuongViLDecimal.setText(df.format(angdms_l));
            edtPhuongViBDecimal.setText(df.format(angdms_b));
        } catch (Exception e) {

        }
    }

    //================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.convert_tools_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.localsetup:
                gotoLocalSetup();
                return true;
            default:
                return false;

        }
    }

    /**
     * This class has no onActivityResult, so the result for 1002 is not read; each later
     * conversion calls loadLocalSetup again.
     */
    private void gotoLocalSetup() {
        Intent intent = new Intent(this, LocalSetupActivity.class);
        try {
            startActivityForResult(intent, 1002);
        } catch (ActivityNotFoundException e) {
            // Define what your app should do if no activity can handle the intent.
            Log.e("IntentExample", "Activity could not be started...");
        }
    }
}
