/*
 * Checks the ConverterUtils conversions between WGS 84 latitude/longitude, local datum
 * latitude/longitude and projected grid X/Y. Each runs against a local setup that setup() saves
 * and loads back through CommonUtils. Expected grid values carry tolerances of 0.01 m or tighter,
 * and round trips must return to the starting degrees within 1e-7 to 1e-9. Most calls take
 * degrees, but convertWGS84BLtoLocalBL takes and returns radians.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConverterUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Saves the setup as the setup screens do and loads it back as every converter caller does. */
    private LocalSetupDTO setup(double cm, String zone, ElipsoidDTO ellipsoid, DatumDTO datum) {
        // The central meridian goes from decimal degrees into the degree form the setup holds.
        GocDTO meridian = ConverterUtils.convertDecimalToGoc(cm);
        CommonUtils.saveLocalSetup(context, new LocalSetupDTO(null, meridian, zone, 0, 0, 500000, true,
                new HequychieuNguoidungDTO(ellipsoid, datum)));
        // Loaded back so each conversion sees the setup as stored, not the object built here.
        return CommonUtils.loadLocalSetup(context);
    }

    private static ElipsoidDTO wgs84() {
        // Semi-major axis in metres and inverse flattening.
        return new ElipsoidDTO("WGS84", 6378137.0, 298.257223563);
    }

    @Test
    public void hanoiProjectsToUtm48AndBack() {
        LocalSetupDTO lc = setup(105, "6", wgs84(), new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        PointDTO xy = ConverterUtils.convertWGS84BL_to_LocalXY(lc, new PointblhDTO(21.028511, 105.804817, 0));
        // With central meridian 105, X is the northing and Y the easting.
        assertEquals(2325513.81, xy.getX(), 0.01);
        assertEquals(583629.84, xy.getY(), 0.01);

        // The inverse returns degrees.
        PointblhDTO bl = ConverterUtils.convertXYtoBL(lc, xy);
        assertEquals(21.028511, bl.getB(), 1e-8);
        assertEquals(105.804817, bl.getL(), 1e-8);
    }

    @Test
    public void projectionHoldsAtTheZoneEdgeSouthOfTheEquatorAndOnOtherEllipsoids() {
        // 3 degrees from the central meridian the fifth-order easting term counts (exact 811893.075).
        LocalSetupDTO lc = setup(105, "6", wgs84(), new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        PointDTO edge = ConverterUtils.convertDecimalBLtoXY(context, 21.0, 108.0, lc);
        // 108 lies 3° east of the 105 meridian.
        assertEquals(811893.075, edge.getY(), 0.005);

        // A negative northing is inverted back to its own latitude.
        lc = setup(15, "6", wgs84(), new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        PointblhDTO south = ConverterUtils.convertXYtoBL(lc, ConverterUtils.convertDecimalBLtoXY(context, -33.9, 18.4, lc));
        assertEquals(-33.9, south.getB(), 1e-8);
        assertEquals(18.4, south.getL(), 1e-8);

        // So is a point near Greenwich on a central meridian of 0 degrees.
        lc = setup(0, "6", wgs84(), new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        PointblhDTO greenwich = ConverterUtils.convertXYtoBL(lc, ConverterUtils.convertDecimalBLtoXY(context, 51.4778, 0.5, lc));
        assertEquals(51.4778, greenwich.getB(), 1e-8);
        assertEquals(0.5, greenwich.getL(), 1e-8);

        // Grid X/Y on another ellipsoid and datum go back to the WGS 84 position they came from.
        lc = setup(105.5, "3", new ElipsoidDTO("Krassovsky 1940", 6378245.0, 298.3), new DatumDTO("HN", -17, -108, -62, 0, 0, 0, 0));
        PointDTO local = ConverterUtils.convertWGS84BL_to_LocalXY(lc, new PointblhDTO(21.028511, 105.804817, 0));
        PointblhDTO wgs = ConverterUtils.convertLocalXYtoWgs84BL(lc, local);
        assertEquals(21.028511, wgs.getB(), 1e-7);
        assertEquals(105.804817, wgs.getL(), 1e-7);
    }

    @Test
    public void mapDistanceAndTypedSouthernAngle() {
        // One degree of arc on the 6371 km sphere.
        assertEquals(111194.93, ConverterUtils.getDistanceInMetre(new LatLng(21, 105), new LatLng(22, 105)), 0.01);
        // A trailing s makes the value negative.
        assertEquals(-21.5, ConverterUtils.convertStringToDegreeDecimal("21.5s", context), 0);
    }

    @Test
    public void vn2000ShiftGoesThereAndComesBack() {
        DatumDTO vn2000 = FileUtil.findOldDatumByName(context, "VN 2000");
        // The older table's VN 2000 entry; its rotations are compared with the full file below.
        assertEquals(-191.90441429, vn2000.getdx(), 1e-8);
        // The same datum read from assets datum/datum_full.txt carries all three rotations.
        DatumDTO full = ConverterUtils.getDatumFromName(context, "D_Vietnam_2000").get(0);
        assertEquals(vn2000.getwx(), full.getwx(), 1e-7);
        assertEquals(vn2000.getwy(), full.getwy(), 1e-7);
        assertEquals(vn2000.getwz(), full.getwz(), 1e-7);
        LocalSetupDTO lc = setup(105, "3", wgs84(), vn2000);

        double b = Math.toRadians(21.028511), l = Math.toRadians(105.804817);
        // Takes radians, hence the conversion above, and returns radians.
        PointblhDTO local = ConverterUtils.convertWGS84BLtoLocalBL(lc, new PointblhDTO(b, l, 0));
        // The shift moves the point about 0.000987° north and 0.001876° west of the WGS 84 input.
        assertEquals(21.029498424, Math.toDegrees(local.getB()), 1e-8);
        assertEquals(105.802941170, Math.toDegrees(local.getL()), 1e-8);
        PointDTO xy = ConverterUtils.convertWGS84BL_to_LocalXY(lc, new PointblhDTO(21.028511, 105.804817, 0));
        assertEquals(2326320.08, xy.getX(), 0.01);
        assertEquals(583459.40, xy.getY(), 0.01);

        // The reverse method takes degrees, so the forward result is converted from radians first.
        PointblhDTO back = ConverterUtils.convertLocalBLtoWgs84BL(lc, new PointblhDTO(
                Math.toDegrees(local.getB()), Math.toDegrees(local.getL()), local.getH()));
        // Back at the start within 1e-9 degrees.
        assertEquals(21.028511, back.getB(), 1e-9);
        assertEquals(105.804817, back.getL(), 1e-9);
    }
}
