/*
 * Exercises the area measuring screens and the two-phone distance screen end to end under
 * Robolectric. The area test adds an area through text popups, enters four corners, then checks
 * the computed area and perimeter, the map outline, the saved file and later deletions. The
 * distance test registers one phone with a loopback measure server, joins a second by session id,
 * feeds both GPS fixes and sensor readings, and closes the session. The shared helpers find popups
 * by message, find buttons by label and build list rows. Each test starts with the area file
 * removed.
 */
package com.galridor.compass.activity;

import static com.galridor.compass.activity.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.xmeasure.commons.FileUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import server.MeasureServer;

@RunWith(RobolectricTestRunner.class)
public class MeasureTest {
    /**
     * Name of the area file; the assertion in openArea shows that a file name typed as "vuon"
     * becomes this name.
     */
    private static final String AREA = "vuon.calc";

    @Before
    public void clearAreaFile() {
        FileUtil.deleteFile(AREA, RuntimeEnvironment.getApplication());
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port read back from the server goes
        // into the compass.measure.url property for the whole class.
        HttpServer server = MeasureServer.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        System.setProperty("compass.measure.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/geopro/api/measure.php");
    }

    private static AlertDialog latestDialog() {
        // Idling first runs posted work, so a dialog that is shown from a posted task already
        // counts as the latest one.
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        CharSequence message = shadowOf(latestDialog()).getMessage();
        // A dialog without a message gives "", so assertEquals against a string resource compares
        // strings instead of failing on null.
        return message == null ? "" : message.toString();
    }

    /** Taps the start button and picks register (0) or join (1). */
    private static DistanceActivity startPhone(int choice) {
        // setup() takes the screen through create, start and resume, so its buttons are ready to
        // click.
        DistanceActivity phone = Robolectric.buildActivity(DistanceActivity.class).setup().get();
        phone.findViewById(R.id.btn_start).performClick();
        shadowOf(latestDialog()).clickOnItem(choice);
        return phone;
    }

    private static void join(DistanceActivity phone, String sid) {
        AlertDialog dialog = latestDialog();
        ((TextView) dialog.findViewById(R.id.txt_sid)).setText(sid);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The event reaches every listener on the application's SensorManager, so both phone screens
     * get the same reading.
     */
    private static void send(ShadowSensorManager sensors, int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    /** Types the text into the last popup that asks the message, and presses OK. */
    private static void answer(int message, String text) {
        Context app = RuntimeEnvironment.getApplication();
        List<Dialog> dialogs = ShadowAlertDialog.getShownDialogs();
        // Searching newest first picks the latest copy of a popup when the same question has been
        // shown more than once.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            AlertDialog dialog = (AlertDialog) dialogs.get(i);
            // String.valueOf turns a missing message into "null", which never matches a string
            // resource, so such dialogs are skipped.
            if (app.getString(message).equals(String.valueOf(shadowOf(dialog).getMessage()))) {
                ((EditText) shadowOf(dialog).getView()).setText(text);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no popup asks " + app.getString(message));
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the button under the view that shows the text. */
    private static boolean clickButton(View view, String text) {
        // Depth-first search; the first button with the label is clicked and true stops the search
        // of the sibling views.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The row view the list shows for the position. */
    private static View row(ListActivity areas, int position) {
        ListView list = areas.getListView();
        // With a null convertView the adapter builds a fresh row, so clicks on its children go to
        // the listeners the adapter sets.
        return list.getAdapter().getView(position, null, list);
    }

    private static CalcSListPointActivity openArea(CalcSActivity areas) {
        row(areas, 0).findViewById(R.id.linearid).performClick();
        ShadowLooper.idleMainLooper();
        // The click only records an intent; the point screen is then built from that same intent,
        // carrying the file name extra.
        Intent open = shadowOf(areas).getNextStartedActivity();
        assertEquals(AREA, open.getStringExtra("filename_calc_s"));
        return Robolectric.buildActivity(CalcSListPointActivity.class, open).setup().get();
    }

    @Test
    public void aSquareOf100mSidesGives10000m2And400mAndIsKept() throws Exception {
        CalcSActivity areas = Robolectric.buildActivity(CalcSActivity.class).setup().get();
        // An empty name makes no area.
        areas.findViewById(R.id.add).performClick();
        // Each answer finds its popup by the question it shows, so the title and file name popups
        // are matched by message and not by the order they were shown in.
        answer(R.string.areatitle, " ");
        answer(R.string.areafilename, "");
        assertEquals(0, areas.getListView().getCount());

        areas.findViewById(R.id.add).performClick();
        answer(R.string.areatitle, "Vuon nha");
        answer(R.string.areafilename, "vuon");
        // The add button's label ends with the number of stored areas, here 1.
        assertEquals("Thêm vùng đo (1)", text(areas, R.id.add));

        CalcSListPointActivity points = openArea(areas);
        // Corners 100 m apart in both coordinates: the area is 100 × 100 = 10000 m2 and the
        // perimeter 4 × 100 = 400 m.
        double[][] square = {{2325000, 585000}, {2325100, 585000}, {2325100, 585100}, {2325000, 585100}};
        for (int i = 0; i < square.length; i++) {
            shadowOf(points).clickMenuItem(R.id.themdiem);
            answer(R.string.lblNhapSoX, String.valueOf(square[i][0]));
            answer(R.string.lblNhapSoY, String.valueOf(square[i][1]));
            answer(R.string.savename, "M" + (i + 1));
            Thread.sleep(5);
        }
        assertEquals(4, points.getListView().getCount());
        assertEquals("10000 m2", text(points, R.id.tvdientich));
        // The free version keeps an area to four points.
        shadowOf(points).clickMenuItem(R.id.themdiem);
        assertEquals(points.getString(R.string.alert2phut), message());

        // The recalc button is found by its label under the content view, since no id is used
        // here.
        clickButton(points.findViewById(android.R.id.content), points.getString(R.string.recalc));
        assertEquals("10000 m2", text(points, R.id.tvdientich));
        assertEquals("400 m", text(points, R.id.tvchuvi));

        // The map shows the closed outline; back from it, the list is read again from the saved file.
        // The map asks for the phone's position: with the permission granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(points).clickMenuItem(R.id.googlemap);
        Intent mapIntent = shadowOf(points).getNextStartedActivity();
        VeDuongDiGoolgeMapActivity2 map = Robolectric.buildActivity(VeDuongDiGoolgeMapActivity2.class, mapIntent).setup().get();
        GoogleMap[] shown = new GoogleMap[1];
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(m -> shown[0] = m);
        ShadowLooper.idleMainLooper();
        List<String> titles = new ArrayList<>();
        for (Marker marker : shown[0].getMarkers()) {
            titles.add(marker.getTitle());
        }
        // Five titles for four points: the outline repeats M1 at the end so that it closes.
        assertEquals(Arrays.asList("M1", "M4", "M3", "M2", "M1"), titles);
        // The first marker is expected within 0.01 of latitude 21.02 after the corner coordinates
        // are converted.
        assertEquals(21.02, shown[0].getMarkers().get(0).getPosition().latitude, 0.01);
        // Opened with no list, the map takes a tapped point as its first (saved to the default list).
        ListMocManagerActivity.initListMocFile(map);
        map = Robolectric.buildActivity(VeDuongDiGoolgeMapActivity2.class).setup().get();
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map_view)).getMapAsync(m -> shown[0] = m);
        ShadowLooper.idleMainLooper();
        shown[0].tap(new LatLng(21.03, 105.85));
        answer(R.string.savename, "Moi");
        assertEquals("Moi", shown[0].getMarkers().get(0).getTitle());
        shadowOf(points).receiveResult(mapIntent, Activity.RESULT_CANCELED, null);
        assertEquals(4, points.getListView().getCount());
        assertEquals("10000 m2", text(points, R.id.tvdientich));
        // Both the down and up events of the back key are dispatched, as for a full key press.
        points.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        points.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(points.isFinishing());
        // Closing the point screen leaves the area file in the export directory.
        assertTrue(new File(areas.getString(R.string.pathToExportFile), AREA).isFile());

        // Reopened, the list shows the stored row and the point list reads the file back.
        areas = Robolectric.buildActivity(CalcSActivity.class).setup().get();
        View row = row(areas, 0);
        assertEquals("Vuon nha", ((TextView) row.findViewById(R.id.title)).getText().toString());
        // The row shows the bare numbers, without the m2 and m units used on the point screen.
        assertEquals("10000", ((TextView) row.findViewById(R.id.calcs)).getText().toString());
        assertEquals("400", ((TextView) row.findViewById(R.id.calcc)).getText().toString());
        points = openArea(areas);
        assertEquals(4, points.getListView().getCount());
        assertEquals("10000 m2", text(points, R.id.tvdientich));
        // Deleting a corner leaves a triangle of half the square.
        row(points, 0).findViewById(R.id.btnDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Removing one corner of the 100 m square leaves a right triangle with 100 m legs: 100 ×
        // 100 / 2 = 5000 m2.
        assertEquals("5000 m2", text(points, R.id.tvdientich));

        // A second area of the same file name is refused; deleting the area removes its file.
        areas.findViewById(R.id.add).performClick();
        // The same file name typed again is checked against the existing "vuon" area.
        answer(R.string.areafilename, "vuon");
        assertEquals(areas.getString(R.string.filenameexist), message());
        row(areas, 0).findViewById(R.id.btnDelete).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Thêm vùng đo (0)", text(areas, R.id.add));
        // After the area row is deleted and confirmed, the count in the label drops to 0 and the
        // file is gone.
        assertFalse(new File(areas.getString(R.string.pathToExportFile), AREA).exists());
    }

    @Test
    public void anAreaWhosePointsShareTimesOpens() {
        RouteAndToolsTest.writePointsWithSharedTimes(AREA);
        Intent open = new Intent().putExtra("filename_calc_s", AREA);
        // The file holds 32 points, half without a time and the rest with one shared time; all of
        // them must become rows.
        assertEquals(32, Robolectric.buildActivity(CalcSListPointActivity.class, open).setup().get().getListView().getCount());
    }

    @Test
    public void twoPhonesSeeTheSameDistanceAndPointAtEachOther() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        DistanceActivity red = startPhone(0);
        // The session id field shows "---" until the server answers the registration.
        await(() -> !text(red, R.id.txt_sid).equals("---"));
        String sid = text(red, R.id.txt_sid);
        assertEquals(sid, ((TextView) latestDialog().findViewById(R.id.txt_sid)).getText().toString());
        assertEquals(app.getString(R.string.no_fixed), text(red, R.id.txt_status));

        // A session id nobody registered is refused and the phone stays out of any session.
        DistanceActivity blue = startPhone(1);
        join(blue, "000000");
        await(() -> message().equals(app.getString(R.string.error_sid)));
        // A refused join leaves the id field at "---".
        assertEquals("---", text(blue, R.id.txt_sid));

        // The second attempt repeats startPhone(1) on the same screen, this time with the id that
        // red got.
        blue.findViewById(R.id.btn_start).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        join(blue, sid);
        await(() -> text(blue, R.id.txt_sid).equals(sid));

        red.onLocationChanged(CompassToolsTest.fix(21.0285, 105.8542));
        // Red has a fix but blue has none yet, so red's status reports the other phone as lacking
        // one.
        await(() -> text(red, R.id.txt_status).equals(app.getString(R.string.other_no_fixed)));
        blue.onLocationChanged(CompassToolsTest.fix(21.0294, 105.8551));
        await(() -> !text(blue, R.id.txt_distance).equals("---"));
        red.findViewById(R.id.btn_reset).performClick();
        await(() -> !text(red, R.id.txt_distance).equals("---"));
        // Latitudes 0.0009° apart give about 100 m north; longitudes 0.0009° apart give about 93 m
        // east at latitude 21°; √(100² + 93²) ≈ 137 m, the same for both phones.
        assertEquals("137m", text(red, R.id.txt_distance));
        assertEquals("137m", text(blue, R.id.txt_distance));
        assertEquals("± 9m", text(blue, R.id.txt_accuracy));
        assertEquals(app.getString(R.string.ready), text(blue, R.id.txt_status));

        // Held flat facing north, each arrow points at the other phone (north-east / south-west);
        // turned to face east, the arrows turn back by 90 degrees.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        // Gravity straight down with the field along +y and down describes a phone lying flat with
        // its top toward north.
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0, 22, -40);
        float redNorth = red.findViewById(R.id.btn_start).getRotation();
        float blueNorth = blue.findViewById(R.id.btn_start).getRotation();
        // Blue lies about 100 m north and 93 m east of red, a bearing of about 43°, so red's arrow
        // is near 45° and blue's points the opposite way, 180° less.
        assertEquals(45, redNorth, 3);
        assertEquals(180, redNorth - blueNorth, 0.01);
        // The field along −x puts north to the phone's left, so the top now faces east and the
        // arrow turns back by 90°.
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, -22, 0, -40);
        assertEquals(redNorth - 90, red.findViewById(R.id.btn_start).getRotation(), 0.1);

        // Red ends the session; blue hears it is closed at its next refresh.
        red.findViewById(R.id.btn_start).performClick();
        // Clicking start while in a session asks for confirmation; the positive button ends it.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("---", text(red, R.id.txt_sid));
        await(() -> {
            // Blue only learns of the end on a refresh, so each poll clicks reset before reading
            // the id.
            blue.findViewById(R.id.btn_reset).performClick();
            return text(blue, R.id.txt_sid).equals("---");
        });
        assertEquals(app.getString(R.string.connect_closed), message());
    }
}
