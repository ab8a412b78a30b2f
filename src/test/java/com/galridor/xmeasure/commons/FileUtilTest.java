/*
 * Saves a WGS84 local setup through CommonUtils and reads it back, then imports a headerless CSV
 * holding one point row and one text row through FileUtil, expecting only the point, with its
 * third field as Y.
 */
package com.galridor.xmeasure.commons;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galridor.compass.R;
import com.galridor.compass.activity.HanoiActivity;
import com.galridor.model.DatumDTO;
import com.galridor.model.ElipsoidDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.HequychieuNguoidungDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;

import java.io.FileWriter;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {
    @Test
    public void foreignCsvIsImported() throws Exception {
        // setup() drives the activity through its lifecycle so it can serve as the Context for
        // resources and preferences.
        Activity activity = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        String folder = activity.getString(R.string.pathToExportFile);
        CommonUtils.saveLocalSetup(activity, new LocalSetupDTO(null, new GocDTO(105, 0, 0), "6", 0, 0, 500000, true,
                new HequychieuNguoidungDTO(new ElipsoidDTO("WGS84", 6378137.0, 298.257223563), new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0))));
        // Reading the setup back, rather than reusing the built object, makes the import run on
        // what survives the save.
        LocalSetupDTO lc = CommonUtils.loadLocalSetup(activity);

        // A foreign CSV with no header: a name, then X and Y under an XY setup.
        FileWriter csv = new FileWriter(folder + "t.csv");
        csv.write("P1, 2325513.81, 583629.84\nnot a point\n");
        csv.close();
        List<PointDTO> foreign = FileUtil.importListFromFile(folder + "t.csv", activity, lc);
        // One point from two lines shows the unparsable line is dropped rather than failing the
        // whole import.
        assertEquals(1, foreign.size());
        assertEquals("P1", foreign.get(0).getName());
        assertEquals(583629.84, foreign.get(0).getY(), 0.001);
    }
}
