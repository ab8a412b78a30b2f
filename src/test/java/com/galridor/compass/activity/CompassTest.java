/*
 * Drives the compass screen as the main menu opens it, with Robolectric's location and sensor
 * managers feeding it GPS fixes and orientation events. setUp grants location, enables GPS, adds
 * an orientation sensor and prepares the marker list. The helpers press the compass's buttons and
 * menu entries, fill its dialogs and read its views. drawDial calls the dial's renderer directly
 * through a proxy GL10 that records each rotation, and adds the texts caught by the StampCanvas
 * shadow from CompassToolsTest, so a frame can be compared as strings. Each test follows one path:
 * a typed waypoint and its readings, the popup menu's targets, the setup panel and details screen,
 * the 50 m reminder, and a waypoint read from a file.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.galridor.compass.R;
import com.galridor.map.activity.MainActivity;
import com.galridor.map.activity.SeekWaypointMapActivity;
import com.galridor.model.GocDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.lamerman.FileDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The compass: dial, GPS, target waypoint, 50 m reminder, popup menu, new waypoints, setup details. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = CompassToolsTest.StampCanvas.class)
public class CompassTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * The sensor that setUp registers; turn sends its events.
     */
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);

    @Before
    public void setUp() {
        // Granted by default; the first test denies it again so it can see the compass ask.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(sensorManager).addSensor(orientation);
        // The marker list new points go to, as the main menu makes it.
        ListMocManagerActivity.initListMocFile(app);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GPS fix 12 m high, ± 4.6 m. */
    private void fix(double lat, double lon) {
        // CompassToolsTest.fix builds the Location. simulateLocation hands it to the registered
        // listeners, and idling runs whatever they post.
        shadowOf(locationManager).simulateLocation(CompassToolsTest.fix(lat, lon));
        idle();
    }

    private void turn(float azimuth) {
        // Goes to every listener on the sensor manager, with values[0] as the azimuth in degrees
        // and the other two values zero.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {azimuth, 0, 0}).build());
    }

    /** The compass as the main menu opens it. */
    private static CompassNewActivity openCompass() {
        // Goes through the main menu's compass button, so the compass is built from the intent the
        // menu starts, with any extras it sets.
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        menu.findViewById(R.id.btn_compass).performClick();
        CompassNewActivity compass = Robolectric.buildActivity(CompassNewActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        idle();
        return compass;
    }

    /** Opens the popup menu and taps its entry. */
    private static void menu(CompassNewActivity compass, int entry) {
        compass.findViewById(R.id.btn_menu).performClick();
        // One second of looper time passes before the menu's list is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The entries are read from the second child of main_menu; the entry numbers the tests
        // pass are positions in this list.
        ListView list = (ListView) ((ViewGroup) compass.findViewById(R.id.main_menu)).getChildAt(1);
        // The row view is built from the adapter, so the click listener receives that entry's own
        // view, position and id.
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        idle();
    }

    /** The new-waypoint button's choice (0 keyboard, 1 map, 2 file). */
    private static void newWaypoint(CompassNewActivity compass, int choice) {
        compass.findViewById(R.id.btn_newpoint).performClick();
        // Taps by index on the newest dialog, which the button has just opened.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
    }

    /** Types into the coordinate form and taps "go to point". */
    private static void goTo(int[] ids, String... texts) {
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // ids and texts are paired by position, so texts needs at least as many values as ids.
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(texts[i]);
        }
        form.findViewById(R.id.btngotopoint).performClick();
        idle();
    }

    /**
     * The X, Y and name fields, in the order goTo fills them.
     */
    private static final int[] XY_FORM = {R.id.utmx, R.id.utmy, R.id.name};

    /** Draws a frame of the dial: the rotations (angle and axis z) of the dial and the arrow, then the distance. */
    private static List<String> drawDial(CompassNewActivity compass) {
        GLSurfaceView.Renderer render = ReflectionHelpers.getField(compass.findViewById(R.id.compass_view), "render");
        List<String> calls = new ArrayList<>();
        // The proxy returns null for every GL call, so nothing is really drawn. Only glRotatef is
        // recorded, as the rounded angle and the rounded z axis: a rotation of 30.0 about (0, 0,
        // 1) becomes "30 1".
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glRotatef")) {
                        calls.add(Math.round((Float) args[0]) + " " + Math.round((Float) args[3]));
                    }
                    return null;
                });
        // A 480 by 800 surface is set first so that the frame is drawn at a known size.
        render.onSurfaceChanged(gl, 480, 800);
        // Cleared so that only this frame's texts follow the rotations in the list.
        CompassToolsTest.StampCanvas.texts.clear();
        render.onDrawFrame(gl);
        calls.addAll(CompassToolsTest.StampCanvas.texts);
        return calls;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void compassFromTheMainMenuPointsToATypedWaypoint() {
        // Denied here so the compass has to ask on its first run.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CompassNewActivity compass = openCompass();
        // First run: the compass asks for location and takes GPS once it is granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(compass).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // new int[1] holds a single zero, which is PERMISSION_GRANTED for the one requested
        // permission.
        compass.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[1]);

        // A fresh install shows X/Y, and the keyboard asks for X/Y: 1000 m north and 700 m east of the fix below.
        newWaypoint(compass, 0);
        // The waypoint is 1000 m north (2324053 − 2323053) and 700 m east (583870 − 583170) of the
        // fix's X/Y asserted below.
        goTo(XY_FORM, "2324053", "583870", "M1");
        turn(30);
        fix(21.0, 105.8);
        assertEquals(app.getString(R.string.toadomoc) + ": M1", text(compass, R.id.tvtoadomoc));
        assertEquals("2324053", text(compass, R.id.waypoint_x));
        // Y is shown padded with a leading zero to seven digits.
        assertEquals("0583870", text(compass, R.id.waypoint_y));
        assertEquals("2323053", text(compass, R.id.mypoint_x));
        assertEquals("0583170", text(compass, R.id.mypoint_y));
        // The fix's accuracy of 4.6 m is shown rounded to 5.
        assertEquals("± 5m", text(compass, R.id.txt_accuracy));
        assertEquals("H: 12m", text(compass, R.id.txt_height));
        // The dial turns by the heading; the arrow by the bearing to the target, with the distance in metres.
        assertEquals(Arrays.asList("30 1", "37 -1", "1224", "m"), drawDial(compass));

        // Gone, the compass no longer hears of the satellites.
        Fragment dial = compass.getSupportFragmentManager().findFragmentById(R.id.frag_compass);
        // commitNow removes the fragment synchronously, so its teardown has run before the set is
        // checked. HostShadows.GpsStatusLocation keeps that set of GpsStatus listeners.
        compass.getSupportFragmentManager().beginTransaction().remove(dial).commitNow();
        assertTrue(shadowOf(locationManager).getGpsStatusListeners().isEmpty());
    }

    @Test
    public void popupMenuEntriesOpenWhatTheyName() {
        CompassNewActivity compass = openCompass();
        ShadowActivity shadow = shadowOf(compass);
        menu(compass, 0);
        // Entry 0 is started for a result with request code 1001, and its class extra names the
        // compass as the caller.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(DatMocActivity1.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals("CompassNewActivity", picker.intent.getStringExtra("class"));
        assertEquals(1001, picker.requestCode);
        menu(compass, 2);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(compass, 4);
        assertEquals(ListMocManagerActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(compass, 6);
        assertEquals(Camera3DActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        menu(compass, 7);
        Intent video = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals(app.getString(R.string.video_6), video.getDataString());
        compass.findViewById(R.id.btn_camera).performClick();
        assertEquals(SeekWaypointMapActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Choice 1 opens the map, with a Hashtable under the listItems extra.
        newWaypoint(compass, 1);
        Intent map = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getSerializableExtra("listItems") instanceof Hashtable);

        // The calibration set in its screen turns the dial once the compass is back, before any fix.
        menu(compass, 3);
        Intent calibration = shadow.getNextStartedActivityForResult().intent;
        LocalSetupActivity setup = Robolectric.buildActivity(LocalSetupActivity.class, calibration).setup().get();
        setup.findViewById(R.id.btn_compass).performClick();
        // Picks 10 in the calibration alert.
        CoordinateSetupTest.pickFromAlert("10");
        // Even a cancelled result makes the compass apply the calibration.
        shadow.receiveResult(calibration, Activity.RESULT_CANCELED, null);
        turn(30);
        // The heading of 30 plus the calibration of 10 gives the dial's 40 degrees, still about z
        // = 1.
        assertEquals("40 1", drawDial(compass).get(0));
    }

    @Test
    public void infoPanelAndDetailsScreenShowTheSetup() {
        CompassNewActivity compass = openCompass();
        menu(compass, 1);
        // Entry 1 switches the panel to its second child; choosing it again at the end switches it
        // back to 0.
        assertEquals(1, ((ViewSwitcher) compass.findViewById(R.id.switcher)).getDisplayedChild());
        assertEquals("WGS84", text(compass, R.id.tvDatum));
        assertEquals("(a:f)=(6378137.0:298.2572326660156)", text(compass, R.id.tvElipsoid2));
        assertEquals("(X:Y)=(0.0:500000.0)", text(compass, R.id.tvDolech));
        assertEquals("3°", text(compass, R.id.tvMuichieu));
        // The setup changed in its screen shows on return.
        menu(compass, 2);
        Intent settings = shadowOf(compass).getNextStartedActivityForResult().intent;
        // Saved directly while the settings screen is open, as if it had been changed there; the
        // cancelled result below still makes the compass show it.
        CommonUtils.saveKinhTuyenTruc(app, new GocDTO(107, 45, 0));
        shadowOf(compass).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("107", text(compass, R.id.edtPhuongVi1));
        assertEquals("45", text(compass, R.id.edtPhuongVi2));

        compass.findViewById(R.id.llDetails).performClick();
        Intent next = shadowOf(compass).getNextStartedActivity();
        assertEquals(CompassDetailsActivity.class.getName(), next.getComponent().getClassName());
        CompassDetailsActivity details = Robolectric.buildActivity(CompassDetailsActivity.class, next).setup().get();
        // Each of these fields must read the same on the details screen as on the compass's panel.
        for (int id : new int[] {R.id.tvDatum, R.id.tvDatum2, R.id.tvElipsoid, R.id.tvElipsoid2, R.id.edtPhuongVi1,
                R.id.edtPhuongVi2, R.id.edtPhuongVi3, R.id.tvDolech, R.id.tvMuichieu, R.id.tvDocaomucnuocbien}) {
            assertEquals(text(compass, id), text(details, id));
        }
        menu(compass, 1);
        assertEquals(0, ((ViewSwitcher) compass.findViewById(R.id.switcher)).getDisplayedChild());
    }

    @Test
    public void reminderWarnsWithin50Metres() {
        CompassNewActivity compass = openCompass();
        menu(compass, 5);
        // Entry 5 toggles the reminder, and the toast reports its new state.
        assertEquals(app.getString(R.string.alertmindistance) + " (ON)", ShadowToast.getTextOfLatestToast());
        // 40 m north of the first fix.
        newWaypoint(compass, 0);
        // 2323093 − 2323053 puts it 40 m north of the fix below, inside the 50 m limit.
        goTo(XY_FORM, "2323093", "583170", "M2");
        fix(21.0, 105.8);
        assertEquals(app.getString(R.string.showalertmindistance), ShadowToast.getTextOfLatestToast());
        // The warning also vibrates for 50 ms, read from the shared vibrator in Constants.
        assertEquals(50, shadowOf(Constants.vibrator).getMilliseconds());
        // 62 m away: no warning.
        ShadowToast.reset();
        // 0.0002 degrees of latitude is about 22 m, so this fix lies some 62 m from the waypoint
        // and gets no warning.
        fix(20.9998, 105.8);
        assertEquals(0, ShadowToast.shownToastCount());
        menu(compass, 5);
        assertEquals(app.getString(R.string.alertmindistance) + " (OFF)", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Back within 50 m, but the reminder is off, so again no toast.
        fix(21.0, 105.8);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void waypointTakenFromAFile() throws IOException {
        File file = new File(app.getString(R.string.pathToExportFile), "compass_import.txt");
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            // A single line with name, X and Y, which the count dialog below reports as 1.
            writer.write("M3, 2324053, 583870\n");
        }
        CompassNewActivity compass = openCompass();
        newWaypoint(compass, 2);
        Intent browse = shadowOf(compass).getNextStartedActivityForResult().intent;
        assertEquals(FileDialog.class.getName(), browse.getComponent().getClassName());
        FileDialog dialog = Robolectric.buildActivity(FileDialog.class, browse).setup().get();
        ListView files = dialog.getListView();
        // Finds the file by name in the dialog's list and taps it, which sets the dialog's result.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i).equals(file.getName())) {
                files.performItemClick(null, i, i);
            }
        }
        // The dialog's result code and intent are handed back as if it had finished.
        shadowOf(compass).receiveResult(browse, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        AlertDialog count = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.numberLine) + " 1", shadowOf(count).getMessage().toString());
        // Accepting the count starts the point picker for a result.
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(compass).getNextStartedActivityForResult().intent;
        DatMocActivity1 picker = Robolectric.buildActivity(DatMocActivity1.class, pick).setup().get();
        ListView rows = picker.findViewById(R.id.list_view);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if ("M3".equals(((TextView) row.findViewById(R.id.point_name)).getText().toString())) {
                // The row's btnDelete opens a popup, and its find_this_point item chooses M3.
                row.findViewById(R.id.btnDelete).performClick();
                PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.find_this_point));
                idle();
                break;
            }
        }
        // Handing the picker's result back makes M3 the compass's target.
        shadowOf(compass).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(app.getString(R.string.toadomoc) + ": M3", text(compass, R.id.tvtoadomoc));
        assertEquals("2324053", text(compass, R.id.waypoint_x));
    }
}
