/*
 * Lets the user choose a compass calibration offset, a whole number of degrees from -180 to 179,
 * from a single-choice dialog. The current value is read from the MyPrefsFile preferences under
 * configcalibrated (0 if unset) and shown by replacing "xxx" in the detail string. A choice
 * updates the field and the label, then CommonUtils.saveCali persists it.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.xmeasure.commons.CommonUtils;

public class LocalSetupActivity extends Activity {

    SharedPreferences settings;
    private ImageButton btn_compass;
    private TextView calibratedtv;
    /**
     * Whole-degree offset in the range the dialog offers, -180 to 179.
     */
    private int calibrated;

    LinearLayout hideShow2;
    boolean showAdvand = false;
    private int providertype = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_setup_activity);
        // "configcalibrated" defaults to 0 when it was never saved.
        settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        calibratedtv = (TextView) findViewById(R.id.selectedCali);
        btn_compass = (ImageButton) findViewById(R.id.btn_compass);

        btn_compass.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                initiatePopupWindowCali();
            }
        });

        reset();
    }

    private void reset() {
        // Reads the stored value each time, so the label matches what was last saved.
        calibrated = settings.getInt("configcalibrated", 0);
        calibratedtv.setText(getString(R.string.calibrated_detail).replace("xxx",
                String.valueOf(calibrated)));
    }

    private void initiatePopupWindowCali() {
        // One entry per degree: index = value + 180, so -180 is index 0, 0 is index 180 and 179 is
        // index 359.
        final CharSequence[] items = new CharSequence[360];
        int i = 0;
        int selected = -1;
        for (int j = -180; j <= 179; j++) {
            items[i++] = String.valueOf(j);
            // Marks the stored value as checked; a value outside -180 to 179 leaves selected at
            // -1, so nothing is checked.
            if (j == calibrated)
                selected = i - 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.calibrated));
        builder.setSingleChoiceItems(items, selected, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                // Entries are converted back to numbers by parsing their text, e.g. index 185
                // becomes 5.
                if (item >= 0)
                    selectedCali(Integer.parseInt(String.valueOf(items[item])));
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void selectedCali(int value) {
        calibrated = value;

        calibratedtv.setText(getString(R.string.calibrated_detail).replace("xxx",
                String.valueOf(calibrated)));
        // Saved only through CommonUtils.saveCali; reset reads configcalibrated from MyPrefsFile,
        // so the two must use the same preference.
        CommonUtils.saveCali(this, value);
    }

    /**
     * GoogleAnalytics
     **/

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
