/*
 * Drives the coordinate setup screens under Robolectric and checks what they store by reading it
 * back through CommonUtils' loaders, which the converter screen and later screens read too. Each
 * test starts with the three list files deleted, then taps views and picks rows from whichever
 * list dialog or AlertDialog was shown last. A screen started for a result is built from the
 * intent the caller fired, and its result is fed back to the caller through returnResult.
 * Manual-setup tests write the "use_fastconfig" preference before SettingsActivity is created,
 * because the screen reads it while starting.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.model.DatumDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The coordinate setup screens: quick and manual setup, central meridians, user datum and ellipsoid, calibration. */
@RunWith(RobolectricTestRunner.class)
public class CoordinateSetupTest {

    @Before
    public void freshLists() {
        // The lists live in the shared export folder; deleted, they come back from assets/defaults.
        Context context = RuntimeEnvironment.getApplication();
        // Runs before every test, so each test begins from the lists shipped with the app rather
        // than copies that an earlier test edited and saved.
        for (String name : new String[] { "listktt_v2.txt", "listdatum.txt", "listelipsoid.txt" }) {
            FileUtil.deleteFile(name, context);
        }
    }

    /**
     * Casts to EditText, so the id must name an editable field; a wrong id fails with a cast or
     * null error rather than an assertion.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        // Works for any TextView subclass, including EditText and Button, so it reads both typed
        // fields and labels such as stop3_v.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the button with this label, as its layout joins it to the screen's handler. */
    static void press(Activity activity, int label) {
        ArrayList<View> found = new ArrayList<View>();
        // Searches the whole window by the label's text, so the result can also hold non-button
        // views that show the same words.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(label), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // Skips those non-button views; the first Button in the search order is the one
            // clicked.
            if (view instanceof Button) {
                view.performClick();
                return;
            }
        }
        // Reached only when no Button carries the label, which makes a renamed or hidden button
        // fail the test clearly.
        fail("no button " + activity.getString(label));
    }

    /** Taps the row showing this text in the latest SimpleListDialog or ConfigProjectDialog. */
    static void pickFromList(String text) {
        // Acts on the dialog shown last, so it must be called right after the tap that opens the
        // list.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.list_config);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Builds each row from the adapter rather than reading the ListView's children, so
            // rows are found even when none have been laid out as child views.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(R.id.config_name)).getText().toString())) {
                // Passes the built row and its position, which is also used as the id, so the item
                // click listener sees the row whose label matched.
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    /** Taps the entry with this text in the latest single-choice AlertDialog. */
    static void pickFromAlert(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The entries of the latest single-choice AlertDialog, compared by their text.
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (text.equals(items[i].toString())) {
                shadowOf(dialog).clickOnItem(i);
                // Lets anything the item's handler posted to the main thread run before the caller
                // asserts, such as closing the dialog or starting the next screen.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no entry " + text);
    }

    static String alertMessage() {
        // Message of the latest AlertDialog; the validation test reads it after each refused
        // apply, each of which shows a new dialog.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Runs the screen the caller started for a result and hands its result back, as Android does. */
    static <T extends Activity> T startedForResult(Activity caller, Class<T> type) {
        // Takes the next start-for-result the caller made; it is consumed, so each start can be
        // read only once.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen is ready for typing when it is
        // returned.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    static void returnResult(Activity caller, Activity callee) {
        // The callee must have finished itself after setting its result; otherwise there is
        // nothing to pass back.
        assertTrue(callee.isFinishing());
        // The callee's own intent is the one the caller started, which tells Robolectric which
        // request the result answers before it calls the caller's onActivityResult.
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    private static SettingsActivity manualSettings() {
        // Written with commit before the screen is set up, so SettingsActivity already sees manual
        // mode when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("use_fastconfig", false).commit();
        return Robolectric.setupActivity(SettingsActivity.class);
    }

    @Test
    public void quickSetupStoresTheProjectionTheConverterReads() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Each step label opens a list dialog; the three picks here are chained, each made from
        // the dialog the tap just opened.
        settings.findViewById(R.id.stop1_v).performClick();
        pickFromList("VN 2000");
        settings.findViewById(R.id.stop2_v).performClick();
        pickFromList("Mui 3 do");
        settings.findViewById(R.id.stop3_v).performClick();
        pickFromList("VN 2000 Ho Chi Minh KTT 105 45 mui 3");
        // OK stores the chosen setup and closes the screen.
        settings.findViewById(R.id.btn_ok).performClick();
        assertTrue(settings.isFinishing());

        LocalSetupDTO lc = CommonUtils.loadLocalSetup(settings);
        // The picked row's name ends in "105 45", which becomes 105 degrees and 45 minutes in the
        // stored setup.
        assertEquals(105, lc.getKinhtuyentruc().getDoGoc());
        assertEquals(45, lc.getKinhtuyentruc().getPhut());
        // The scale factor and the datum's dx come with the picked row; nothing here was typed.
        assertEquals(0.9999, lc.getK(), 1e-9);
        assertEquals("VN 2000", lc.getHequychieuNguoidung().getDatum().getname());
        assertEquals(-191.904, lc.getHequychieuNguoidung().getDatum().getdx(), 1e-3);

        // The converter projects a typed B/L in that zone (Ho Chi Minh City, 105°45').
        ConvertTools2Activity convert = Robolectric.setupActivity(ConvertTools2Activity.class);
        // Switches the converter to decimal-degree input, so the decimal B and L fields are the
        // ones read.
        convert.findViewById(R.id.optionDecimal).performClick();
        type(convert, R.id.edtPhuongViBDecimal, "10.776889");
        type(convert, R.id.edtPhuongViLDecimal, "106.700806");
        press(convert, R.string.bl_to_xy);
        // Expected X and Y to within 0.002 m, computed from the stored meridian, scale factor and
        // datum.
        assertEquals(1191829.000, Double.parseDouble(text(convert, R.id.toadoX)), 0.002);
        assertEquals(603982.697, Double.parseDouble(text(convert, R.id.toadoY)), 0.002);

        // Opened again, the screen shows the stored choice.
        SettingsActivity again = Robolectric.setupActivity(SettingsActivity.class);
        // A newly created settings screen shows the stored choice by its row name.
        assertEquals("VN 2000 Ho Chi Minh KTT 105 45 mui 3", text(again, R.id.stop3_v));
    }

    @Test
    public void quickSetupKeepsTheDatumPickedWhenSeveralMatch() {
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.stop1_v).performClick();
        // The "extends" group is picked in step one.
        pickFromList("extends");
        // The extends folder has no second step.
        assertEquals(View.GONE, settings.findViewById(R.id.step2_block).getVisibility());
        settings.findViewById(R.id.stop3_v).performClick();
        pickFromList("Indian 1960 UTM Zone 48N");
        settings.findViewById(R.id.btn_ok).performClick();
        // The screen stays open because several datums match the chosen projection, so OK asks
        // which one instead of closing.
        assertFalse(settings.isFinishing());
        // The setup already holds a placeholder datum: the question can't be cancelled.
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());

        // Only this answer closes the screen and stores the chosen datum with its own parameters.
        pickFromAlert("Indian_1960_To_WGS_1984_2");
        assertTrue(settings.isFinishing());
        DatumDTO datum = CommonUtils.loadDatum(settings);
        assertEquals("Indian_1960_To_WGS_1984_2", datum.getname());
        assertEquals(182, datum.getdx(), 1e-9);
        assertEquals(344, datum.getdz(), 1e-9);
        assertEquals(0, datum.getm(), 1e-9);
        // The ellipsoid's semi-major axis is checked to within 0.5 m.
        assertEquals(6377276.345, CommonUtils.loadElipsoid(settings).geta(), 0.5);
    }

    @Test
    public void manualSetupStoresWhatTheConvertersRead() {
        // Built but not yet set up, so the preference written next is in place before onCreate;
        // the controller is kept so the test can pause and stop the screen later.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE)
                .edit().putBoolean("use_fastconfig", false).commit();
        SettingsActivity settings = controller.setup().get();

        // Picking the 6-degree option stores 0.9996 at once, before any OK.
        settings.findViewById(R.id.opt6degree).performClick();
        assertEquals(0.9996, CommonUtils.loadLocalSetup(settings).getK(), 1e-9);
        // Another scale factor is typed on its own screen.
        settings.findViewById(R.id.optotherdegree).performClick();
        // The "other" option starts InputSimpleActivity for a result, and 0.9997 typed there
        // replaces 0.9996.
        InputSimpleActivity input = startedForResult(settings, InputSimpleActivity.class);
        type(input, R.id.valueInput, "0.9997");
        press(input, R.string.apply);
        returnResult(settings, input);

        settings.findViewById(R.id.datum_val).performClick();
        // The datum and the ellipsoid are each chosen from a single-choice AlertDialog by name.
        pickFromAlert("VN 2000");
        settings.findViewById(R.id.elipsoid_val).performClick();
        pickFromAlert("Krassovsky 1940");
        // opt_bl selects B, L output, which the stored setup reports as isCoordiXY false.
        settings.findViewById(R.id.opt_bl).performClick();
        type(settings, R.id.offset_1, "100");
        type(settings, R.id.offset_2, "500100");
        // The offsets are read back only after pause and stop, the point at which this test
        // expects the screen to have saved them.
        controller.pause().stop();

        LocalSetupDTO lc = CommonUtils.loadLocalSetup(settings);
        assertEquals(0.9997, lc.getK(), 1e-6);
        assertEquals("VN 2000", lc.getHequychieuNguoidung().getDatum().getname());
        // The m value of VN 2000 comes from the datum list, not from typing.
        assertEquals(0.252906278, lc.getHequychieuNguoidung().getDatum().getm(), 1e-7);
        assertEquals(6378245, lc.getHequychieuNguoidung().getElipsoid().geta(), 1e-9);
        assertEquals(298.3, lc.getHequychieuNguoidung().getElipsoid().getf(), 1e-4);
        assertFalse(lc.isCoordiXY());
        assertEquals(100, lc.getDolechX(), 1e-9);
        assertEquals(500100, lc.getDolechY(), 1e-9);
    }

    @Test
    public void userDatumAndEllipsoidAreEnteredOnTheirScreens() {
        SettingsActivity settings = manualSettings();
        settings.findViewById(R.id.datum_val).performClick();
        // "-Other-" starts the datum entry screen for a result instead of taking a listed datum.
        pickFromAlert("-Other-");
        HequychieuNguoidungDatumActivity datumScreen = startedForResult(settings, HequychieuNguoidungDatumActivity.class);
        // Values pair with ids by index; both arrays hold seven entries, dx through m.
        String[] values = { "-17.51", "-108.32", "-62.39", "0.1", "0.2", "0.3", "1.5" };
        int[] ids = { R.id.datumdx, R.id.datumdy, R.id.datumdz, R.id.datumwx, R.id.datumwy, R.id.datumwz, R.id.datumm };
        for (int i = 0; i < ids.length; i++) {
            type(datumScreen, ids[i], values[i]);
        }
        press(datumScreen, R.string.apply);
        returnResult(settings, datumScreen);
        // The label still reads "-Other-", while the typed parameters are stored under that name.
        assertEquals("-Other-", text(settings, R.id.datum_val));

        settings.findViewById(R.id.elipsoid_val).performClick();
        pickFromAlert("-Other-");
        // The ellipsoid works the same way: "-Other-" opens its own entry screen, and a and f are
        // typed there.
        HequychieuNguoidungElipsoidActivity ellipsoidScreen = startedForResult(settings, HequychieuNguoidungElipsoidActivity.class);
        type(ellipsoidScreen, R.id.elipsoida, "6378245");
        type(ellipsoidScreen, R.id.elipsoidf, "298.3");
        press(ellipsoidScreen, R.string.apply);
        returnResult(settings, ellipsoidScreen);
        assertEquals("-Other-", text(settings, R.id.elipsoid_val));

        LocalSetupDTO lc = CommonUtils.loadLocalSetup(settings);
        DatumDTO datum = lc.getHequychieuNguoidung().getDatum();
        assertEquals("-Other-", datum.getname());
        assertEquals(-108.32, datum.getdy(), 1e-4);
        assertEquals(0.3, datum.getwz(), 1e-6);
        assertEquals(1.5, datum.getm(), 1e-6);
        assertEquals(6378245, lc.getHequychieuNguoidung().getElipsoid().geta(), 1e-9);
        assertEquals(298.3, lc.getHequychieuNguoidung().getElipsoid().getf(), 1e-4);
    }

    @Test
    public void centralMeridianIsTypedOrPickedByProvince() {
        SettingsActivity settings = manualSettings();
        // The default central meridian shown before any change is 105° 0' 0''.
        assertEquals("105° 0' 0''", text(settings, R.id.central_meridian_val));
        settings.findViewById(R.id.central_meridian_val).performClick();
        // The tap starts the tab host for a result; the test then runs the tab screens directly
        // instead of going through the host.
        ShadowActivity.IntentForResult tabs = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(KinhTuyenTrucTabsActivity.class.getName(), tabs.intent.getComponent().getClassName());

        // Tab 1: typed; it shows the same default the converters read.
        KinhTuyenTrucCach1Activity typed = Robolectric.setupActivity(KinhTuyenTrucCach1Activity.class);
        // The first tab shows the stored degree, 105, before it is edited.
        assertEquals("105", text(typed, R.id.edtPhuongVi1));
        // 106 degrees and 15 minutes typed here come back as "106° 15' 0''" on the settings
        // screen.
        type(typed, R.id.edtPhuongVi1, "106");
        type(typed, R.id.edtPhuongVi2, "15");
        press(typed, R.string.apply);
        assertTrue(typed.isFinishing());
        // The tab host finishes with RESULT_OK when its child does.
        shadowOf(settings).receiveResult(tabs.intent, Activity.RESULT_OK, new Intent());
        assertEquals("106° 15' 0''", text(settings, R.id.central_meridian_val));
        // The minute part, 15, reaches the shared setup that the converters load.
        assertEquals(15, CommonUtils.loadLocalSetup(settings).getKinhtuyentruc().getPhut());

        // Tab 2: picked by country, then province.
        KinhTuyenTrucCach2Activity picked = Robolectric.setupActivity(KinhTuyenTrucCach2Activity.class);
        picked.findViewById(R.id.selectedNational).performClick();
        // The country picked first fills the province list that the next tap opens.
        pickFromAlert("Việt Nam");
        picked.findViewById(R.id.selectedProvince).performClick();
        pickFromAlert("Lào Cai");
        // Picking the province fills the minute field, here 45; apply then stores 104 degrees 45
        // minutes.
        assertEquals("45", text(picked, R.id.edtPhuongVi2_cach2));
        press(picked, R.string.apply);
        // Read through settings without any result being delivered, because the tab screen writes
        // the shared setup itself.
        LocalSetupDTO lc = CommonUtils.loadLocalSetup(settings);
        assertEquals(104, lc.getKinhtuyentruc().getDoGoc());
        assertEquals(45, lc.getKinhtuyentruc().getPhut());
    }

    @Test
    public void centralMeridianListIsEditedAndSaved() {
        KinhTuyenTrucUpdateActivity update = Robolectric.setupActivity(KinhTuyenTrucUpdateActivity.class);
        ListView list = update.getListView();
        // The starting row count, so the add and the delete are checked relative to it.
        int count = list.getCount();

        press(update, R.string.add);
        // The add button starts the detail screen for a result, and the four fields typed there
        // become a new entry.
        KinhTuyenTrucUpdateDetailActivity detail = startedForResult(update, KinhTuyenTrucUpdateDetailActivity.class);
        type(detail, R.id.edtNational, "Lào");
        type(detail, R.id.edtProvince, "Viêng Chăn");
        type(detail, R.id.edtPhuongVi1, "102");
        type(detail, R.id.edtPhuongVi2, "30");
        press(detail, R.string.apply);
        returnResult(update, detail);
        // The new row shows at once.
        assertEquals(count + 1, list.getCount());

        // A row's delete button asks first.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        // Confirms the delete question; idling lets the delete run, after which the count is back
        // where it started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(count, list.getCount());

        // Save writes the edited list and shows the smsOkSaving toast.
        press(update, R.string.save);
        assertEquals(update.getString(R.string.smsOkSaving), ShadowToast.getTextOfLatestToast());
        // A fresh tab-2 screen reads the saved list, so the added country and province are offered
        // and give degree 102.
        KinhTuyenTrucCach2Activity picked = Robolectric.setupActivity(KinhTuyenTrucCach2Activity.class);
        picked.findViewById(R.id.selectedNational).performClick();
        pickFromAlert("Lào");
        picked.findViewById(R.id.selectedProvince).performClick();
        pickFromAlert("Viêng Chăn");
        assertEquals("102", text(picked, R.id.edtPhuongVi1_cach2));
    }

    @Test
    public void emptyOrOutOfRangeFieldsAreRefused() {
        // Two different refusals: smsLoiNhapDuLieuPhamVi for a value outside its range and
        // smsLoiNhapDuLieu for an empty or unreadable field.
        String range = RuntimeEnvironment.getApplication().getString(R.string.smsLoiNhapDuLieuPhamVi);
        String input = RuntimeEnvironment.getApplication().getString(R.string.smsLoiNhapDuLieu);

        KinhTuyenTrucCach1Activity typed = Robolectric.setupActivity(KinhTuyenTrucCach1Activity.class);
        // 181 degrees is refused as out of range, and then an empty field is refused as bad input.
        type(typed, R.id.edtPhuongVi1, "181");
        press(typed, R.string.apply);
        assertEquals(range, alertMessage());
        type(typed, R.id.edtPhuongVi1, "");
        press(typed, R.string.apply);
        assertEquals(input, alertMessage());
        assertFalse(typed.isFinishing());
        // Neither refusal stored anything, so the degree is still 105.
        assertEquals(105, CommonUtils.loadLocalSetup(typed).getKinhtuyentruc().getDoGoc());

        InputSimpleActivity scale = Robolectric.setupActivity(InputSimpleActivity.class);
        // 5.01 is refused as a scale factor outside the accepted range.
        type(scale, R.id.valueInput, "5.01");
        press(scale, R.string.apply);
        assertEquals(range, alertMessage());
        type(scale, R.id.valueInput, "");
        press(scale, R.string.apply);
        assertEquals(input, alertMessage());
        assertFalse(scale.isFinishing());

        HequychieuNguoidungDatumActivity datum = Robolectric.setupActivity(HequychieuNguoidungDatumActivity.class);
        type(datum, R.id.datumdx, "");
        press(datum, R.string.apply);
        assertEquals(input, alertMessage());
        // The refused datum leaves the stored datum at WGS84.
        assertEquals("WGS84", CommonUtils.loadDatum(datum).getname());

        // Starts the detail screen with a blank entry under "kttold", so every field begins empty
        // or zero.
        Intent entry = new Intent().putExtra("kttold", new com.galridor.model.KinhTuyenTrucDTO("", "", 0, 0, 0.0));
        KinhTuyenTrucUpdateDetailActivity detail = Robolectric.buildActivity(KinhTuyenTrucUpdateDetailActivity.class, entry).setup().get();
        type(detail, R.id.edtProvince, "Hà Nội");
        press(detail, R.string.apply);
        // With the country still empty, apply reports bad input before any range check.
        assertEquals(input, alertMessage());
        type(detail, R.id.edtNational, "Việt Nam");
        // Once the country is filled in, 60 minutes is refused as out of range, and the screen
        // stays open.
        type(detail, R.id.edtPhuongVi2, "60");
        press(detail, R.string.apply);
        assertEquals(range, alertMessage());
        assertFalse(detail.isFinishing());
    }
}
