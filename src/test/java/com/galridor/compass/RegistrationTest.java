/*
 * Checks the main menu's register dialog with a key the app does not accept. It asserts the
 * refusal toast, and that the verification flag, the registration file and the saved full-version
 * flag all stay unset. It then checks that the free limit on points still holds: a list already at
 * the limit gains nothing and the upgrade alert is shown.
 */
package com.galridor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.galridor.compass.activity.HanoiActivity;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.Verification;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @Test
    public void wrongKeyIsRefusedAndTheFreeLimitStays() {
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        File dangky = new File(menu.getString(R.string.pathToExportFile), Constants.FILE_NAME_DANGKY);
        // Removed first so that a file left by an earlier run cannot make the app look registered;
        // delete does nothing when the file is absent.
        dangky.delete();

        menu.findViewById(R.id.btn_register).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("ABCDEF123456");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posts to the main thread before any result is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(menu.getString(R.string.dangkykhongdung), ShadowToast.getTextOfLatestToast());
        assertFalse(Verification.isVERIFICATION());
        assertFalse(dangky.exists());
        assertFalse(FileUtil.getDKfullVersion(menu, "MyPrefsFile"));
        assertTrue(FileUtil.checkIsLimitedForAds(menu));

        // The free version refuses a fifth point and offers the full one instead.
        List<PointDTO> points = new ArrayList<PointDTO>();
        // Fills the list exactly to MAX_POINT_FOR_FREE, so the next add is the first one over the
        // limit.
        for (int i = 0; i < Constants.MAX_POINT_FOR_FREE; i++) {
            points.add(new PointDTO(i, i, 0, "P" + i));
        }
        assertFalse(CommonUtils.addCurrentPointToListbyUser(CommonUtils.loadLocalSetup(menu), points, menu, 2, null));
        // A false return is not enough on its own: the list must also keep its size.
        assertEquals(Constants.MAX_POINT_FOR_FREE, points.size());
        assertEquals(menu.getString(R.string.alert2phut),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
