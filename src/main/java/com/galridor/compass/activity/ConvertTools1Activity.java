/*
 * Converts a plane X/Y point from one muichieu value to another, using two degree-minute-second
 * angles typed by the user. Each side keeps two pieces of shared state. The first is its value
 * string (muichieu_old or muichieu_new). The second is its last confirmed radio button
 * (optionBackup or optionBackup2). The radio handlers and onActivityResult update both, and
 * handleApply_convert1 passes the strings, the parsed angles and the local setup to
 * ConverterUtils.Doimuichieu. The third radio on each side opens InputSimpleActivity, and the
 * float it returns becomes that side's value.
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
import android.widget.RadioButton;
import android.widget.Toast;

import com.galridor.compass.R;
import com.galridor.model.GocDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ConvertTools1Activity extends Activity {
    /**
     * mDo, mPhut, mGiay, x1 and y1 are the source angle and point; mDo2, mPhut2 and mGiay2 are
     * bound to the _out views, and x2/y2 receive the converted point.
     */
    EditText mDo, mDo2, mPhut, mPhut2, mGiay, mGiay2, x2, y2, x1, y1;
    /**
     * optionBackup and optionBackup2 are not views of their own; each points at the radio last
     * confirmed on its side, so a cancelled custom entry can re-check it.
     */
    RadioButton optionBackup, myOption1, myOption2, myOption3, optionBackup2, myOption12, myOption22, myOption32;
    /**
     * Passed unchanged to Doimuichieu: "3" or "6" from the fixed radios, or Float.toString of a
     * custom value, so 1.5f gives "1.5" and a whole 3f gives "3.0" rather than "3".
     */
    String muichieu_old, muichieu_new;
    private SatelliteMenu mSatelliteMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.convert_tools1_activity);
        mSatelliteMenu = (SatelliteMenu) findViewById(R.id.menu_convert_tools1);
        myOption1 = (RadioButton) findViewById(R.id.option3do);
        myOption2 = (RadioButton) findViewById(R.id.option6do);
        myOption3 = (RadioButton) findViewById(R.id.optionKhac);
        myOption12 = (RadioButton) findViewById(R.id.option3do_out);
        myOption22 = (RadioButton) findViewById(R.id.option6do_out);
        myOption32 = (RadioButton) findViewById(R.id.optionKhac_out);
        mDo = (EditText) findViewById(R.id.edtPhuongVi1);
        mPhut = (EditText) findViewById(R.id.edtPhuongVi2);
        mGiay = (EditText) findViewById(R.id.edtPhuongVi3);
        mDo2 = (EditText) findViewById(R.id.edtPhuongVi1_out);
        mPhut2 = (EditText) findViewById(R.id.edtPhuongVi2_out);
        mGiay2 = (EditText) findViewById(R.id.edtPhuongVi3_out);
        x1 = (EditText) findViewById(R.id.diemcuX);
        y1 = (EditText) findViewById(R.id.diemcuY);
        x2 = (EditText) findViewById(R.id.diemmoiX);
        y2 = (EditText) findViewById(R.id.diemmoiY);
        // reset writes into every view looked up above, so it must follow them; it also seeds the
        // shared state so Apply works before any radio is touched.
        reset();
        createSateMenu();
    }


    /**
     * Places the single item at two thirds of the screen width, e.g. 1080 * 2 / 3 = 720 pixels;
     * Display.getSize exists from API level 13, and older devices use getWidth.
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
     * Puts radios and value strings back in agreement: the first radio is checked on both sides,
     * both strings are "3", and both backups point at those radios.
     */
    private void reset() {

        myOption1.setChecked(true);
        myOption12.setChecked(true);
        mDo.setText("0");
        mPhut.setText("0");
        mGiay.setText("0");
        mDo2.setText("0");
        mPhut2.setText("0");
        mGiay2.setText("0");
        x1.setText("");
        x2.setText("");
        y2.setText("");
        y1.setText("");
        optionBackup = myOption1;
        optionBackup2 = myOption12;
        muichieu_old = "3";
        muichieu_new = "3";
    }

    //===============================OPTION 1 =================================
    public void handleApply_convert1(View v) {
        // Every parse is inside the try, so an empty or non-numeric field ends in
        // CommonUtils.alertNhapSoLieu; Integer.parseInt also rejects surrounding spaces such as "
        // 5".
        try {
            int do1 = Integer.parseInt(mDo.getText().toString());
            int phut1 = Integer.parseInt(mPhut.getText().toString());
            double giay1 = Double.parseDouble(mGiay.getText().toString());
            //check pham vi kinh tuyen truc
            if (CommonUtils.alertNhapSoLieuPhamViKTT(do1, phut1, giay1, this) == false) return;
            // Reached only when the range check above did not return false; otherwise the method
            // returns with x2/y2 untouched.
            GocDTO goc = new GocDTO(do1, phut1, giay1);
            int do2 = Integer.parseInt(mDo2.getText().toString());
            int phut2 = Integer.parseInt(mPhut2.getText().toString());
            double giay2 = Double.parseDouble(mGiay2.getText().toString());
            //check pham vi kinh tuyen truc
            if (CommonUtils.alertNhapSoLieuPhamViKTT(do2, phut2, giay2, this) == false) return;
            GocDTO goc2 = new GocDTO(do2, phut2, giay2);
            PointDTO pointOld = new PointDTO(Double.parseDouble(x1.getText().toString()), Double.parseDouble(y1.getText().toString()), 0, "");
            // The local setup is read on every Apply rather than kept in a field.
            PointDTO pointNew = ConverterUtils.Doimuichieu(CommonUtils.loadLocalSetup(this), pointOld, goc, muichieu_old, goc2, muichieu_new);

            // A null result leaves x2/y2 as they were, with no message.
            if (pointNew != null) {
                DecimalFormat df = CommonUtils.nf_numberDoubleXY();
                x2.setText(df.format(pointNew.getX()));
                y2.setText(df.format(pointNew.getY()));
            }
        } catch (Exception e) {
            CommonUtils.alertNhapSoLieu(this);
        }
    }

    public void handleReset_convert1(View v) {
        reset();
    }

    /**
     * optionBackup is left unchanged here so that it still names the previous radio if the input
     * screen is cancelled.
     */
    public void handleOptionKhac_old(View v) {
        gotoInputSimple(1012);
    }

    public void handleOption3do_old(View v) {
        optionBackup = myOption1;
        muichieu_old = "3";

    }

    public void handleOption6do_old(View v) {
        optionBackup = myOption2;
        muichieu_old = "6";

    }

    /**
     * Uses request code 1013 so onActivityResult can tell the new side from the old side (1012).
     */
    public void handleOptionKhac_new(View v) {
        gotoInputSimple(1013);
    }

    public void handleOption3do_new(View v) {
        optionBackup2 = myOption12;
        muichieu_new = "3";

    }

    public void handleOption6do_new(View v) {
        optionBackup2 = myOption22;
        muichieu_new = "6";

    }

    //================================================================
    private void gotoInputSimple(int requestCode) {
        Intent intent = new Intent(this, InputSimpleActivity.class);
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Define what your app should do if no activity can handle the intent.
            Log.e("IntentExample", "Activity could not be started...");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1002 from gotoLocalSetup matches neither branch and is ignored. An OK result
        // commits the third radio as backup and stores the returned float; a missing extra gives
        // the default 0, stored as "0.0". Any other result shows a toast and re-checks the backup,
        // undoing the click that opened the input screen.
        if (requestCode == 1012) {
            if (resultCode == RESULT_OK) {
                optionBackup = myOption3;
                muichieu_old = Float.toString(data.getFloatExtra("com.galridor.compass.activity.elipsoit.sokhac", 0));
            } else {
                Toast.makeText(getApplicationContext(), "User cancel", Toast.LENGTH_SHORT).show();
                // Handle cancel
                optionBackup.setChecked(true);
            }
        } else if (requestCode == 1013) {
            if (resultCode == RESULT_OK) {
                optionBackup2 = myOption32;
                muichieu_new = Float.toString(data.getFloatExtra("com.galridor.compass.activity.elipsoit.sokhac", 0));
            } else {
                Toast.makeText(getApplicationContext(), "User cancel", Toast.LENGTH_SHORT).show();
                // Handle cancel
                optionBackup2.setChecked(true);
            }
        }
    }

    /**
     * Inflates the options menu with the local setup entry.
     */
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
     * Request code 1002 has no branch in onActivityResult, so nothing returned from
     * LocalSetupActivity is read here.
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
