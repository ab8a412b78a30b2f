/*
 * Robolectric tests for the two coordinate converter screens: zone-to-zone grid conversion with a
 * scale factor typed on a separate input screen, and conversion between grid and geodetic
 * coordinates in both directions. Fields are filled and buttons pressed through
 * CoordinateSetupTest's static helpers, and results or error alerts are read back from the same
 * screens. A child input screen is built from the intent its parent started, then its result is
 * handed back to the parent. Expected grid values carry a 0.005 tolerance so that either rounding
 * of a three-decimal figure passes.
 */
package com.galridor.compass.activity;

import static com.galridor.compass.activity.CoordinateSetupTest.alertMessage;
import static com.galridor.compass.activity.CoordinateSetupTest.press;
import static com.galridor.compass.activity.CoordinateSetupTest.returnResult;
import static com.galridor.compass.activity.CoordinateSetupTest.startedForResult;
import static com.galridor.compass.activity.CoordinateSetupTest.text;
import static com.galridor.compass.activity.CoordinateSetupTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.galridor.compass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The two converter tabs, on the setup a fresh install reads (central meridian 105°, 3-degree zone, WGS 84). */
@RunWith(RobolectricTestRunner.class)
public class ConvertToolsTest {

    @Test
    public void zoneToZoneTakesATypedScaleFactor() {
        ConvertTools1Activity convert = Robolectric.setupActivity(ConvertTools1Activity.class);
        // The source point is the compass tests' fix, 21.028511, 105.804817, given as grid X and Y
        // on meridian 105.
        type(convert, R.id.edtPhuongVi1, "105");
        type(convert, R.id.diemcuX, "2326211.742");
        type(convert, R.id.diemcuY, "583654.936");
        // The old zone's scale factor is typed on its own screen (0.9999, that of a 3-degree zone).
        convert.findViewById(R.id.optionKhac).performClick();
        // Builds the input screen from the intent the converter started for a result; returnResult
        // then hands its result back to the converter.
        InputSimpleActivity input = startedForResult(convert, InputSimpleActivity.class);
        type(input, R.id.valueInput, "0.9999");
        press(input, R.string.apply);
        returnResult(convert, input);
        type(convert, R.id.edtPhuongVi1_out, "105");
        // Target meridian given as 105 degrees and 30 minutes; a minutes value of 60 is refused in
        // the last test.
        type(convert, R.id.edtPhuongVi2_out, "30");

        press(convert, R.string.chuyendoi);
        assertEquals(2326031.146, Double.parseDouble(text(convert, R.id.diemmoiX)), 0.005);
        // Moving the meridian half a degree changes Y from 583654.936 to 531682.867, while X
        // changes by about 180 m.
        assertEquals(531682.867, Double.parseDouble(text(convert, R.id.diemmoiY)), 0.005);
    }

    @Test
    public void gridAndGeodeticConvertBothWays() {
        ConvertTools2Activity convert = Robolectric.setupActivity(ConvertTools2Activity.class);
        type(convert, R.id.toadoX, "2326211.742");
        type(convert, R.id.toadoY, "583654.936");
        press(convert, R.string.xy_to_bl);
        assertEquals("21", text(convert, R.id.edtPhuongVi1B));
        assertEquals("1", text(convert, R.id.edtPhuongVi2B));
        // Seconds are shown to the tenth (42.6396 exact), and the decimal is read back from them.
        assertEquals("42.60", text(convert, R.id.edtPhuongVi3B));
        assertEquals("48", text(convert, R.id.edtPhuongVi2L));
        // The 3e-5 degree tolerance allows for the decimal longitude being read back from seconds
        // that were rounded for display.
        assertEquals(105.804817, Double.parseDouble(text(convert, R.id.edtPhuongViLDecimal)), 3e-5);

        convert.findViewById(R.id.optionDecimal).performClick();
        // The decimal option shows the decimal layout for latitude and hides the degrees, minutes
        // and seconds layout.
        assertEquals(View.VISIBLE, convert.findViewById(R.id.llddformat_b).getVisibility());
        assertEquals(View.GONE, convert.findViewById(R.id.lldmsformat_b).getVisibility());
        convert.findViewById(R.id.optionNonDecimal).performClick();
        assertEquals(View.VISIBLE, convert.findViewById(R.id.lldmsformat_l).getVisibility());

        // Typing the exact seconds back in must give the original grid point to within 5 mm, which
        // makes this a full round trip.
        press(convert, R.string.reset);
        type(convert, R.id.edtPhuongVi1B, "21");
        type(convert, R.id.edtPhuongVi2B, "1");
        type(convert, R.id.edtPhuongVi3B, "42.6396");
        type(convert, R.id.edtPhuongVi1L, "105");
        type(convert, R.id.edtPhuongVi2L, "48");
        type(convert, R.id.edtPhuongVi3L, "17.3412");
        press(convert, R.string.bl_to_xy);
        assertEquals(2326211.742, Double.parseDouble(text(convert, R.id.toadoX)), 0.005);
        assertEquals(583654.936, Double.parseDouble(text(convert, R.id.toadoY)), 0.005);
    }

    @Test
    public void badInputIsRefusedAndACancelledScaleKeepsTheZone() {
        // The range message is read from a converter activity only to get the resource string.
        String range = Robolectric.setupActivity(ConvertTools2Activity.class).getString(R.string.smsLoiNhapDuLieuPhamVi);
        ConvertTools1Activity convert = Robolectric.setupActivity(ConvertTools1Activity.class);
        type(convert, R.id.diemcuX, "2326211.742");
        type(convert, R.id.diemcuY, "583654.936");
        // 60 minutes is out of range: the alert appears and no result is written.
        type(convert, R.id.edtPhuongVi2_out, "60");
        press(convert, R.string.chuyendoi);
        assertEquals(range, alertMessage());
        assertEquals("", text(convert, R.id.diemmoiX));

        convert.findViewById(R.id.optionKhac_out).performClick();
        InputSimpleActivity input = startedForResult(convert, InputSimpleActivity.class);
        // Finishing without setting a result counts as a cancel, and the 3-degree zone option
        // stays checked.
        input.finish();
        returnResult(convert, input);
        assertTrue(((RadioButton) convert.findViewById(R.id.option3do_out)).isChecked());

        ConvertTools2Activity convert2 = Robolectric.setupActivity(ConvertTools2Activity.class);
        // Converting with every field empty gives the general input error instead of the range
        // error.
        press(convert2, R.string.xy_to_bl);
        assertEquals(convert2.getString(R.string.smsLoiNhapDuLieu), alertMessage());
    }
}
