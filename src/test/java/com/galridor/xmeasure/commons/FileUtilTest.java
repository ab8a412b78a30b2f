package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galridor.compass.R;
import com.galridor.compass.activity.HanoiActivity;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.KinhTuyenTrucNationalDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    private Activity activity;
    private String folder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        folder = activity.getString(R.string.pathToExportFile);
        for (String name : new String[] { "t.wpl", "t.calc", "t.calc.txt", "t.calc.xls", "t.csv", "listktt_v2.txt", "listgeocompass.txt" }) {
            FileUtil.deleteFile(name, activity);
        }
    }

    private LocalSetupDTO setup(boolean xy, DatumDTO datum) {
        CommonUtils.saveLocalSetup(activity, new LocalSetupDTO(null, new GocDTO(105, 0, 0), xy ? "6" : "3", 0, 0, 500000, xy,
                new HequychieuNguoidungDTO(new ElipsoidDTO("WGS84", 6378137.0, 298.257223563), datum)));
        return CommonUtils.loadLocalSetup(activity);
    }

    @Test
    public void pointListIsWrittenAndReadBack() {
        // Points typed as VN-2000 latitude/longitude get their grid X/Y and WGS 84 position on the way.
        LocalSetupDTO lc = setup(false, FileUtil.findOldDatumByName(activity, "VN 2000"));
        PointDTO a = new PointDTO(0, 0, 0, "@A", 21.029498424, 105.802941170);
        a.setTime(new Date(1700000000000L));
        a.setUser_id(7);
        PointDTO b = new PointDTO(0, 0, 0, "B(-)", 21.03, 105.81);
        b.setTime(new Date(1700000060000L));
        FileUtil.exportListPointToFile("t.wpl", activity, Collections.singletonList(a), lc);
        FileUtil.exportListPointToFile("t.wpl", activity, Collections.singletonList(b), lc);
        assertEquals(2326320.08, a.getX(), 0.01); // filled on the point itself, as InputPoint relies on

        List<PointDTO> read = FileUtil.getListFromFile(folder + "t.wpl", activity, lc);
        assertEquals(2, read.size());
        PointDTO p = read.get(0);
        assertEquals("@A", p.getName());
        assertEquals(a.getTime(), p.getTime());
        assertEquals(2326320.08, p.getX(), 0.01);
        assertEquals(583459.40, p.getY(), 0.01);
        assertEquals(21.028511, p.getB_wgs84(), 1e-8);
        assertEquals(105.804817, p.getL_wgs84(), 1e-8);
        assertEquals(21.029498424, p.getB(), 1e-8);
        assertEquals(7, p.getUser_id());
        assertEquals("B(-)", read.get(1).getName());

        assertTrue(FileUtil.getListFromFile(folder + "none.wpl", activity, lc).isEmpty());
        assertNull(FileUtil.importListFromFile(folder + "none.wpl", activity, lc));
    }

    @Test
    public void exportsImportBackAndListsStartFromAssets() throws Exception {
        LocalSetupDTO lc = setup(true, new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        PointDTO a = new PointDTO(2325513.81, 583629.84, 12.5, "A");
        PointDTO b = new PointDTO(2325600.00, 583700.00, 0, "B");
        FileUtil.exportListPointToFile("t.calc", activity, new ArrayList<PointDTO>(Arrays.asList(a, b)), lc);

        FileUtil.exportTXTWayPoints(activity, "t.calc");
        List<PointDTO> txt = FileUtil.importListFromFile(folder + "t.calc.txt", activity, lc);
        assertEquals(2, txt.size());
        assertEquals("A", txt.get(0).getName());
        assertEquals(2325513.81, txt.get(0).getX(), 0.001);
        assertEquals(12.5, txt.get(0).getZ(), 0.001);
        assertEquals(21.028511, txt.get(0).getB(), 1e-7);

        FileUtil.exportXLSWayPoints(activity, "t.calc");
        assertEquals("583700.000", Workbook.getWorkbook(new File(folder + "t.calc.xls")).getSheet(0).getCell(2, 2).getContents());

        // A foreign CSV with no header: a name, then X and Y under an XY setup.
        FileWriter csv = new FileWriter(folder + "t.csv");
        csv.write("P1, 2325513.81, 583629.84\nnot a point\n");
        csv.close();
        List<PointDTO> foreign = FileUtil.importListFromFile(folder + "t.csv", activity, lc);
        assertEquals(1, foreign.size());
        assertEquals("P1", foreign.get(0).getName());
        assertEquals(583629.84, foreign.get(0).getY(), 0.001);

        // Geo-compass lines that do not parse are left out.
        PointDTO at = new PointDTO(21.0285, 105.8048, "G");
        at.setTime(new Date());
        FileUtil.addGeoCompassToFile("listgeocompass.txt", activity, new GeoCompassPointDTO(new GocDTO(45, 30, 0), null, at));
        FileWriter broken = new FileWriter(folder + "listgeocompass.txt", true);
        broken.write("broken;line\n");
        broken.close();
        assertEquals(2, FileUtil.getLinesTotal("listgeocompass.txt", activity));
        List<GeoCompassPointDTO> readings = FileUtil.getListGeoCompassFromFile(folder + "listgeocompass.txt", activity);
        assertEquals(1, readings.size());
        assertEquals(45, readings.get(0).getPhuongvi().getDoGoc());

        // The central-meridian list starts as the copy in assets: Vietnam's 63 provinces.
        List<KinhTuyenTrucNationalDTO> nationals = FileUtil.getListKTTnational(folder + "listktt_v2.txt", activity);
        assertEquals(1, nationals.size());
        assertEquals(63, nationals.get(0).getListProvince().size());
        assertEquals("Hà Nội", nationals.get(0).getListProvince().get(19).getName());
        assertEquals(105, nationals.get(0).getListProvince().get(19).getGoc().getDoGoc());
    }
}
