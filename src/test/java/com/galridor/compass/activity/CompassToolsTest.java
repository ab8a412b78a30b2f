/*
 * Robolectric tests for the camera compass, the 3D camera view and the geo compass, which drive
 * each screen through simulated GPS fixes, orientation sensor events, clicks and touches, then
 * check views, saved files and started intents. The ShotCamera and StampCanvas shadows, registered
 * through @Config, replace the device camera and the canvas so a shot hands over real JPEG bytes
 * and drawn text can be read back. Their static jpeg and texts are shared across every test, so a
 * test sets or clears them before relying on them. setUp grants permissions, registers the
 * orientation sensor and empties the export folder; after each simulated fix the main looper is
 * idled so listeners and posted UI work run before any assertion. The geo compass tests chain
 * geoCompass, turn and tapSave, then read the saved points back from the list file.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.compass.v3d.VCamera;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.GocDTO;
import com.galridor.model.PointDTO;
import com.galridor.services.EtaxiService;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The camera compass, the geo compass with its saved points, and the 3D camera view. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
@Config(shadows = {CompassToolsTest.ShotCamera.class, CompassToolsTest.StampCanvas.class})
public class CompassToolsTest {
    /** The device's camera: its picture sizes, and a shot hands over a real JPEG (Robolectric's none). */
    @Implements(Camera.class)
    public static class ShotCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instances itself, so a test can only reach
         * the bytes this way; it stays null until a test assigns it, and takePicture hands it over
         * unchanged.
         */
        static byte[] jpeg;
        /**
         * The Camera being shadowed, passed back to the picture callback as its camera argument.
         */
        @RealObject Camera real;

        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // Offers three sizes. The camera test expects "2592x1944", which is neither first nor
            // last here, so list order alone cannot produce it.
            parameters.set("picture-size-values", "640x480,2592x1944,1280x960");
            return parameters;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpg) {
            // Only the JPEG callback fires, and it fires inside the call, so the activity's file
            // writing has finished when takePicture returns; the shutter and raw callbacks are
            // ignored.
            jpg.onPictureTaken(jpeg, real);
        }
    }

    /** Legacy graphics keep drawn text out of the pixels: this canvas keeps the texts drawn. */
    @Implements(Canvas.class)
    public static class StampCanvas extends ShadowLegacyCanvas {
        /**
         * Collects the text from every canvas in draw order; index positions are meaningful only
         * after a test clears the list.
         */
        static final List<String> texts = new ArrayList<>();

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // The text is recorded first, then passed to the legacy canvas so its own drawing
            // history still holds it.
            texts.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    // The same sensor instance is registered in setUp and placed in every built event, so
    // listeners registered for it receive the events.
    private final Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
    private File dir;

    /** Every permission the screens ask for, and the GPS provider on. */
    static void grantAllWithGps() {
        // Grants the five permissions the screens request and turns the GPS provider on, so the
        // activities find both granted.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Before
    public void setUp() {
        grantAllWithGps();
        shadowOf(sensorManager).addSensor(orientation);
        // Export folder taken from the app's resource string; mkdirs makes sure the activities can
        // write there.
        dir = new File(app.getString(R.string.pathToExportFile));
        dir.mkdirs();
        // Removes any 0.jpg to 59.jpg left over, because the camera test counts raw shots by
        // scanning exactly these names.
        for (int s = 0; s < 60; s++) {
            new File(dir, s + ".jpg").delete();
        }
        // Each test starts with no saved points; the free version test depends on writing exactly
        // eight.
        new File(dir, "listgeocompass.txt").delete();
    }

    // A GPS fix at the given position with altitude 12 and accuracy 4.6. The geo compass test
    // reads both values back from the saved point, and the camera overlay shows this accuracy as
    // ±5m.
    public static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAltitude(12);
        location.setAccuracy(4.6f);
        location.setTime(System.currentTimeMillis());
        // Both the wall clock and the elapsed real time clock are filled, so the fix carries the
        // current time on either scale.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    private static void idle() {
        // Runs every task queued on the main looper, which delivers location callbacks and posted
        // view updates before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraShowsTheServicePositionAndStampsItOnTheShot() throws Exception {
        // A gray 640x480 frame compressed at quality 90 gives real JPEG bytes; the raw file
        // written later must match them byte for byte.
        Bitmap frame = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        ShotCamera.jpeg = jpeg.toByteArray();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Two back-facing cameras with ids 0 and 1; the test later expects id 0 to be opened.
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, back);

        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // All five denied, so the first start must request them.
        shadowOf(app).denyPermissions(permissions);
        ActivityController<AndroidCamera> controller = Robolectric.buildActivity(AndroidCamera.class).setup();
        AndroidCamera camera = controller.get();
        // First run: the preview surface comes up while the permissions are asked for.
        SurfaceHolder holder = ((SurfaceView) camera.findViewById(R.id.camerapreview)).getHolder();
        camera.surfaceCreated(holder);
        camera.surfaceChanged(holder, 0, 800, 480);
        // No camera opens while the permission request is pending.
        assertNull(camera.camera);
        ShadowActivity.PermissionsRequest asked = shadowOf(camera).getLastRequestedPermission();
        assertArrayEquals(permissions, asked.requestedPermissions);
        // Only the camera granted: it opens (the first back one), and the rest is not asked for again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Request code 2121 with 0 (granted) for the camera and -1 (denied) for the other four;
        // the assertSame that follows shows no new request was issued.
        camera.onRequestPermissionsResult(2121, permissions, new int[] {0, -1, -1, -1, -1});
        assertSame(asked, shadowOf(camera).getLastRequestedPermission());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        shadowOf(app).grantPermissions(permissions);
        // A new int[5] holds five zeros, which reports every permission granted.
        camera.onRequestPermissionsResult(2121, permissions, new int[5]);
        assertEquals("2592x1944", camera.camera.getParameters().get("picture-size"));
        assertTrue(shadowOf(camera.camera).isPreviewing());

        // The camera starts the location service and shows the position it broadcasts.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EtaxiService.class.getName(), service.getComponent().getClassName());
        // Robolectric only records started services, so the service is created and given its start
        // command by hand before a fix is sent.
        Robolectric.buildService(EtaxiService.class, service).create().startCommand(0, 1);
        shadowOf(locationManager).simulateLocation(fix(21.028511, 105.804817));
        idle();
        String overlay = camera.camVitri.getText().toString();
        // Grid coordinates of the fix; ConvertToolsTest converts this point to X 2326211.742 and Y
        // 583654.936, which round to 2326212 and 583655, the latter padded to seven digits.
        assertEquals("2326212 : 0583655 ±5m", overlay);
        camera.findViewById(R.id.changecolor).performClick();
        assertEquals(Color.WHITE, camera.camVitri.getCurrentTextColor());

        // Cleared so that index 0 below is the first text drawn onto the stamped photo.
        StampCanvas.texts.clear();
        camera.findViewById(R.id.takepicture).performClick();
        // The shot is taken from the autofocus callback, so the test fires that callback by hand
        // and reports success.
        shadowOf(camera.camera).invokeAutoFocusCallback(true, camera.camera);
        int raws = 0;
        // The raw shot lands under one of the sixty names cleared in setUp, so every name is
        // checked and exactly one must exist.
        for (int s = 0; s < 60; s++) {
            File raw = new File(dir, s + ".jpg");
            if (raw.exists()) {
                raws++;
                assertArrayEquals(ShotCamera.jpeg, Files.readAllBytes(raw.toPath()));
            }
        }
        assertEquals(1, raws);
        File stamped = new File(camera.pathImage);
        assertEquals(dir, stamped.getParentFile());
        assertTrue(stamped.length() > 0);
        // Text 0 on the stamp is the position overlay and text 3 is the date field's text.
        assertEquals(overlay, StampCanvas.texts.get(0));
        assertEquals(camera.camDatum.getText().toString(), StampCanvas.texts.get(3));
        // The thumbnail opens the stamped photo in a viewer.
        camera.findViewById(R.id.imageview).performClick();
        Intent view = shadowOf(camera).getNextStartedActivity();
        // The viewer gets a content URI through the app's file provider, plus a read grant, in
        // place of a plain file path.
        assertEquals("content://com.galridor.compass.fileprovider/export/" + stamped.getName(), view.getDataString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // Back from the photo viewer, the camera opens again and the positions still come.
        controller.pause().stop();
        camera.surfaceDestroyed(holder);
        controller.restart().resume();
        camera.surfaceCreated(holder);
        assertFalse(shadowOf(camera.camera).isReleased());
        // After the restart exactly one receiver is registered, so the position broadcasts do not
        // reach a second, duplicate receiver.
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
        // Lets tasks posted with a delay of up to two seconds run before the next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locationManager).simulateLocation(fix(21.0, 105.8));
        idle();
        assertEquals("2323053 : 0583170 ±5m", camera.camVitri.getText().toString());
    }

    @Test
    public void cameraViewRunsItsRendererTowardsTheTarget() {
        // The target 100 m north of the fix below.
        CommonUtils.saveMoc("M1", 0, 0, 0, 0, app, 21.0 + 100 / 111320d, 105.8, true);
        Camera3DActivity activity = Robolectric.buildActivity(Camera3DActivity.class).setup().get();
        // The VCamera is the only view placed directly in the content frame.
        VCamera vcamera = (VCamera) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // The preview surface comes up under the grid: the camera opens and previews.
        SurfaceView preview = (SurfaceView) vcamera.getChildAt(0);
        // Robolectric never creates a real surface, so every callback registered on the fake
        // holder is called by hand.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The preview keeps its camera in the private field mCamera, read here by reflection.
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(preview, "mCamera")).isPreviewing());
        // In portrait the 640x480 preview is shown turned, 3:4.
        assertEquals(0.75, (double) preview.getLayoutParams().width / preview.getLayoutParams().height, 0.01);

        // The renderer sits in the private field render of the second child, the GL view.
        GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(vcamera.getChildAt(1), "render");
        List<String> calls = new ArrayList<>();
        // A GL10 proxy records each method name in call order; glRotatef and glTranslatef also
        // record their float arguments rounded to whole numbers, so 119.6 and 120.4 both match
        // 120.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    StringBuilder call = new StringBuilder(method.getName());
                    if (method.getName().equals("glRotatef") || method.getName().equals("glTranslatef")) {
                        for (Object arg : args) {
                            call.append(' ').append(Math.round((Float) arg));
                        }
                    }
                    calls.add(call.toString());
                    return null;
                });
        renderer.onSurfaceCreated(gl, null);
        renderer.onSurfaceChanged(gl, 800, 480);
        // Orientation values are azimuth, pitch and roll in degrees; this sets a heading of 30.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {30, 0, 0}).build());
        shadowOf(locationManager).simulateLocation(fix(21.0, 105.8));
        idle();
        renderer.onDrawFrame(gl);
        // The grid turns by the heading + 90; the marker stands 10 squares (100 m) north.
        List<String> path = Arrays.asList("glViewport", "glRotatef 120 0 1 0", "glDrawElements", "glTranslatef -10 0 0", "glDrawArrays");
        // retainAll keeps only the calls that equal these strings, in their original order, so the
        // check covers both which calls happen and in what order; a repeated call also fails it.
        calls.retainAll(path);
        assertEquals(path, calls);
    }

    /** Opens the geo compass with the name typed for the next point, a GPS fix and a heading. */
    private CompassVActivity geoCompass(String name) {
        // Starting the compass opens a dialog asking for the name of the next point.
        CompassVActivity compass = Robolectric.buildActivity(CompassVActivity.class).setup().get();
        AlertDialog popup = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(popup).getView()).setText(name);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The fix arrives after the name is confirmed, and idle delivers it.
        shadowOf(locationManager).simulateLocation(fix(21.028511, 105.804817));
        idle();
        return compass;
    }

    /** Turns the device (azimuth and roll in degrees), and the compass draws the reading. */
    private void turn(CompassVActivity compass, float azimuth, float roll) {
        // Values are azimuth, pitch 0 and roll; the draw onto a 320x480 bitmap runs the view's
        // drawing code, which is where the reading is computed and where StampCanvas picks up its
        // text.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(orientation).setValues(new float[] {azimuth, 0, roll}).build());
        compassView(compass).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
    }

    private static View compassView(CompassVActivity compass) {
        return ((ViewGroup) compass.findViewById(R.id.rl_compassV)).getChildAt(0);
    }

    /** Taps the save button drawn under the rose (200 px high) at 3 lines of 20 px. */
    private static void tapSave(CompassVActivity compass) {
        View view = compassView(compass);
        float x = view.getWidth() / 2f;
        // 200 + 15 + 3 * 20 + 24 = 299 px from the top, at the horizontal centre of the view.
        float y = 200 + 15 + 3 * 20 + 24;
        // Down followed by up at the same point counts as a tap; idle then runs the toast or
        // dialog it posts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private List<GeoCompassPointDTO> savedPoints() {
        // Reads the points back from the same list file that setUp deletes.
        return FileUtil.getListGeoCompassFromFile(new File(dir, "listgeocompass.txt").getPath(), app);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void geoCompassSavesAReadingThatTheListAndItsDetailShow() {
        CompassVActivity compass = geoCompass("Vach 1");
        // The calibration set in its screen shifts the azimuth once the compass is back.
        shadowOf(compass).clickMenuItem(R.id.localsetup);
        // The calibration screen is started for a result; the test builds it from that very
        // intent.
        Intent calibration = shadowOf(compass).getNextStartedActivityForResult().intent;
        LocalSetupActivity setup = Robolectric.buildActivity(LocalSetupActivity.class, calibration).setup().get();
        setup.findViewById(R.id.btn_compass).performClick();
        // Picks 10 from the alert list as the azimuth correction.
        CoordinateSetupTest.pickFromAlert("10");
        // The result carries no data, yet the saved reading still shows the shift: 110.5 + 10 =
        // 120.5 degrees.
        shadowOf(compass).receiveResult(calibration, Activity.RESULT_CANCELED, null);
        turn(compass, 110.5f, 3);
        tapSave(compass);
        assertEquals(app.getString(R.string.successfullysaved), ShadowToast.getTextOfLatestToast());
        // In radians the reading keeps two decimals: 120.5° is 2.10 rad.
        shadowOf(compass).clickMenuItem(R.id.kieuhienthidegree);
        CoordinateSetupTest.pickFromAlert(app.getString(R.string.typeradian));
        StampCanvas.texts.clear();
        turn(compass, 110.5f, 3);
        assertTrue(StampCanvas.texts.stream().anyMatch(t -> t.startsWith("2.10rad")));

        shadowOf(compass).clickMenuItem(R.id.diemdaluu);
        ListGeoCompassPointActivity list = Robolectric.buildActivity(ListGeoCompassPointActivity.class,
                shadowOf(compass).getNextStartedActivity()).setup().get();
        ListView rows = list.getListView();
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Vach 1", ((TextView) row.findViewById(R.id.geo_name)).getText().toString());
        // 120.5 degrees is 120°30'0''.
        assertEquals("120°30'0''", ((TextView) row.findViewById(R.id.geo_goc)).getText().toString());

        row.findViewById(R.id.linearid).performClick();
        ShowGeoPointAttributes detail = Robolectric.buildActivity(ShowGeoPointAttributes.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Vach 1", text(detail, R.id.tendiem));
        assertEquals("120°30'0''", text(detail, R.id.gocphuongvi));
        // A roll of 3 degrees is below the 25-degree tilt that switches to the clinometer, and no
        // dip is shown.
        assertEquals("---", text(detail, R.id.goccam));
        assertEquals("21.028511", text(detail, R.id.toadob));
        assertEquals("105.804817", text(detail, R.id.toadol));
        assertEquals("105", text(detail, R.id.edtPhuongVi1));

        // The fix's height and accuracy are kept with the point, for the spreadsheet export.
        File xls = new File(dir, "listgeocompass.xls");
        // Deleted first so a non-empty file proves this export wrote it.
        xls.delete();
        shadowOf(list).clickMenuItem(R.id.exportx);
        assertTrue(xls.length() > 0);
        PointDTO saved = savedPoints().get(0).getVitridung();
        // Altitude 12 and accuracy 4.6 from fix() are stored with the point.
        assertEquals(12, saved.getH_wgs84(), 0);
        assertEquals(4.6, saved.getAccuracy(), 0.01);

        row.findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, rows.getAdapter().getCount());
        // The point is removed from the list file as well as from the adapter.
        assertEquals(0, FileUtil.getLinesTotal("listgeocompass.txt", app));
    }

    @Test
    public void geoCompassWithoutLocationAsksForItAndTakesGpsOnceGranted() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The fix inside geoCompass is sent while the permission is still denied.
        CompassVActivity compass = geoCompass("Vach 2");
        // Only fine location is requested, because the other permissions stay granted from setUp.
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(compass).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The compass checks the location again every 101 frames while it has no fix.
        for (int frame = 0; frame < 101; frame++) {
            turn(compass, 45, 0);
        }
        shadowOf(locationManager).simulateLocation(fix(21.028511, 105.804817));
        idle();
        tapSave(compass);
        // The saved latitude comes from the fix delivered after the grant.
        assertEquals(21.028511, savedPoints().get(0).getVitridung().getB_wgs84(), 1e-9);
    }

    @Test
    public void freeVersionSavesANinthPointAndRefusesTheTenth() {
        // Removes the file that Constants.FILE_NAME_DANGKY names, so the point limit checked below
        // applies.
        new File(dir, Constants.FILE_NAME_DANGKY).delete();
        for (int i = 0; i < 8; i++) {
            // Eight points written straight to the list file; the compass adds the ninth.
            FileUtil.addGeoCompassToFile("listgeocompass.txt", app, new GeoCompassPointDTO(
                    new GocDTO(i, 0, 0), null, new PointDTO(21, 105, "P" + i)));
        }
        CompassVActivity compass = geoCompass("Doc");
        // Tilted past 25 degrees the screen turns to the clinometer: the dip and its direction.
        turn(compass, 120, -30);
        tapSave(compass);
        assertEquals(9, FileUtil.getLinesTotal("listgeocompass.txt", app));
        GeoCompassPointDTO dip = savedPoints().get(8);
        assertEquals("30°0'0''", dip.getGocnghieng().toString());
        assertEquals("210°0'0''", dip.getDipdirection().toString());

        // The tenth save leaves the file at nine lines and shows the alert2phut message.
        tapSave(compass);
        assertEquals(9, FileUtil.getLinesTotal("listgeocompass.txt", app));
        assertEquals(app.getString(R.string.alert2phut),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
