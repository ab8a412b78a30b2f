package com.galridor.compass.activity;

import static com.galridor.compass.activity.AccountTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.galridor.compass.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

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

    @BeforeClass
    public static void startServer() throws Exception {
        HttpServer server = MeasureServer.start(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        System.setProperty("compass.measure.url",
                "http://127.0.0.1:" + server.getAddress().getPort() + "/geopro/api/measure.php");
    }

    private static String text(DistanceActivity phone, int id) {
        return ((TextView) phone.findViewById(id)).getText().toString();
    }

    private static AlertDialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message() {
        CharSequence message = shadowOf(latestDialog()).getMessage();
        return message == null ? "" : message.toString();
    }

    /** Taps the start button and picks register (0) or join (1). */
    private static DistanceActivity startPhone(int choice) {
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

    private static Location at(double lat, double lng, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        return location;
    }

    private static void send(ShadowSensorManager sensors, int type, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(type)).setValues(values).build());
    }

    @Test
    public void twoPhonesSeeTheSameDistanceAndPointAtEachOther() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

        DistanceActivity red = startPhone(0);
        await(() -> !text(red, R.id.txt_sid).equals("---"));
        String sid = text(red, R.id.txt_sid);
        assertEquals(sid, ((TextView) latestDialog().findViewById(R.id.txt_sid)).getText().toString());
        assertEquals(app.getString(R.string.no_fixed), text(red, R.id.txt_status));

        // A session id nobody registered is refused and the phone stays out of any session.
        DistanceActivity blue = startPhone(1);
        join(blue, "000000");
        await(() -> message().equals(app.getString(R.string.error_sid)));
        assertEquals("---", text(blue, R.id.txt_sid));

        blue.findViewById(R.id.btn_start).performClick();
        shadowOf(latestDialog()).clickOnItem(1);
        join(blue, sid);
        await(() -> text(blue, R.id.txt_sid).equals(sid));

        red.onLocationChanged(at(21.0285, 105.8542, 5));
        await(() -> text(red, R.id.txt_status).equals(app.getString(R.string.other_no_fixed)));
        blue.onLocationChanged(at(21.0294, 105.8551, 3));
        await(() -> !text(blue, R.id.txt_distance).equals("---"));
        red.findViewById(R.id.btn_reset).performClick();
        await(() -> !text(red, R.id.txt_distance).equals("---"));
        assertEquals("137m", text(red, R.id.txt_distance));
        assertEquals("137m", text(blue, R.id.txt_distance));
        assertEquals("± 8m", text(blue, R.id.txt_accuracy));
        assertEquals(app.getString(R.string.ready), text(blue, R.id.txt_status));

        // Held flat facing north, each arrow points at the other phone (north-east / south-west);
        // turned to face east, the arrows turn back by 90 degrees.
        send(sensors, Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, 0, 22, -40);
        float redNorth = red.findViewById(R.id.btn_start).getRotation();
        float blueNorth = blue.findViewById(R.id.btn_start).getRotation();
        assertEquals(45, redNorth, 3);
        assertEquals(180, redNorth - blueNorth, 0.01);
        send(sensors, Sensor.TYPE_MAGNETIC_FIELD, -22, 0, -40);
        assertEquals(redNorth - 90, red.findViewById(R.id.btn_start).getRotation(), 0.1);

        // Red ends the session; blue hears it is closed at its next refresh.
        red.findViewById(R.id.btn_start).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("---", text(red, R.id.txt_sid));
        await(() -> {
            blue.findViewById(R.id.btn_reset).performClick();
            return text(blue, R.id.txt_sid).equals("---");
        });
        assertEquals(app.getString(R.string.connect_closed), message());
    }
}
