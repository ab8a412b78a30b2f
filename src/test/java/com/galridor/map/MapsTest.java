/*
 * Robolectric tests for the map screens and the coordinate entry dialog. They cover a route map
 * with per-leg distance labels, a pick map that saves its centre as a named point, a waypoint map
 * that tracks the distance to a stored point, a numbered route sketch, and typed
 * degree/minute/second input with range checks. Each test builds a screen from an intent passed
 * through delivered(), so extras arrive parcelled as on a device, and gets the GoogleMap through
 * mapOf(). It then acts on views or the map and checks markers, screen text and points stored
 * through RealmHelper, found by name with stored(). setUp grants location, phone-state and storage
 * permissions before every test; tests that need a refusal deny some afterwards.
 */
package com.galridor.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.compass.activity.CompassToolsTest;
import com.galridor.compass.activity.ListMocManagerActivity;
import com.galridor.compass.activity.ShowImageActivity;
import com.galridor.compass.activity.VeDuongDiGoolgeMapActivity2;
import com.galridor.map.activity.MainActivity;
import com.galridor.map.activity.SeekWaypointMapActivity;
import com.galridor.model.DatumDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.model.bean.PointDb;
import com.galridor.model.db.RealmHelper;
import com.galridor.services.EtaxiService;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.InputPoint;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    /** Keeps the text drawn on every canvas, so the map's label images can be read. */
    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {
        /**
         * Static and shared by every test that installs this shadow; a test clears it before
         * drawing to read only its own texts.
         */
        static final List<String> TEXTS = new ArrayList<>();

        @Implementation
        @Override
        protected void drawText(String text, float x, float y, Paint paint) {
            // Recorded before the legacy shadow handles the call, so every text is kept in drawing
            // order.
            TEXTS.add(text);
            super.drawText(text, x, y, paint);
        }
    }

    private final Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before any screen is built, so checks made on create see them; single tests deny
        // some again afterwards.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The marker list new points go to, as the main menu makes it.
        ListMocManagerActivity.initListMocFile(app);
    }

    /** The intent as Android hands it to the started screen: through a Parcel. */
    private static Intent delivered(Intent sent) {
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back gives the screen fresh copies of serialized
        // extras instead of the test's own objects.
        sent.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the first byte written.
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras are read with this loader, which can load the app's model classes held in
        // them.
        intent.setExtrasClassLoader(MapsTest.class.getClassLoader());
        return intent;
    }

    private static GoogleMap mapOf(FragmentActivity activity, int id) {
        // A one-element array lets the lambda hand the map out.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(id))
                .getMapAsync(googleMap -> map[0] = googleMap);
        // The ready callback is posted to the main looper; until that is idled the array stays
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            // Returns the first marker with this title; untitled markers never match because
            // equals is called on the argument, and null comes back when none matches.
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    private static PointDb stored(String name) {
        RealmHelper realm = RealmHelper.getInstance();
        // Only the default marker list is searched; the first point with the name is returned, or
        // null.
        for (PointDb point : realm.getAllPointsOfMoc(realm.getListMocDTODefault())) {
            if (name.equals(point.getPoint_name())) {
                return point;
            }
        }
        return null;
    }

    @Test
    @Config(shadows = TextCanvas.class)
    public void routeMapShowsLegsAddsTappedPointsAndSwitchesSatellite() {
        // As VeDuongDiActivity / LacDuongActivity send a route.
        Hashtable<Integer, PointblhDTO> route = new Hashtable<>();
        // A to B is 0.01° of longitude at 21° N, about 1111.95 × cos 21° ≈ 1038 m; B to C is 0.01°
        // of latitude, about 1112 m. These are the two labels checked below.
        route.put(0, new PointblhDTO(21, 105, "A"));
        route.put(1, new PointblhDTO(21, 105.01, "B"));
        route.put(2, new PointblhDTO(21.01, 105.01, "C"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", route);
        Intent sent = new Intent(app, VeDuongDiGoolgeMapActivity2.class).putExtras(bundle).putExtra("fromveduongdi", true);
        TextCanvas.TEXTS.clear();
        // TEXTS was cleared just before the build, so only this screen's drawing is kept.
        VeDuongDiGoolgeMapActivity2 screen = Robolectric.buildActivity(VeDuongDiGoolgeMapActivity2.class, delivered(sent)).setup().get();
        GoogleMap map = mapOf(screen, R.id.map_view);

        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        // After B comes an untitled marker at the A–B midpoint (21, 105.005), and after C another
        // untitled one.
        assertEquals(Arrays.asList("A", "B", null, "C", null), titles);
        assertEquals(21, map.getMarkers().get(2).getPosition().latitude, 1e-9);
        assertEquals(105.005, map.getMarkers().get(2).getPosition().longitude, 1e-9);
        // Labels are the rounded leg lengths in metres with an M suffix, in leg order.
        assertEquals(Arrays.asList("1038M", "1112M"), TextCanvas.TEXTS);
        Polyline line = map.getPolylines().get(0);
        assertEquals(3, line.getPoints().size());
        assertEquals(Color.RED, line.getColor());
        // The camera is centred on the route: 21.005 is midway between 21 and 21.01.
        assertEquals(21.005, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());

        // BT2 switches from satellite to normal and saves false under configstatellite.
        screen.findViewById(R.id.BT2).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(false, app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).getBoolean("configstatellite", true));

        // A map tap opens a naming popup whose view is a single EditText.
        map.tap(new LatLng(21.02, 105.02));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(popup).getView()).setText("D1");
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105.02, marker(map, "D1").getPosition().longitude, 1e-9);
        assertEquals(7, map.getMarkers().size());
        // The tapped point is also written to the default marker list with its WGS 84 latitude.
        assertEquals(21.02, stored("D1").getLat_WGS84(), 1e-9);
    }

    @Test
    public void pickMapTurnsTheCentreIntoANamedSavedPoint() {
        List<PointDTO> existing = new ArrayList<>(Arrays.asList(new PointDTO(21.02, 105.84, "Mốc cũ")));
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", CommonUtils.getPointDTOHs(app, existing));
        Intent sent = new Intent(app, MainActivity.class).putExtras(bundle);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, delivered(sent)).setup().get();
        GoogleMap map = mapOf(screen, R.id.map);
        // The point passed in the intent must show as a titled marker.
        assertNotNull(marker(map, "Mốc cũ"));

        // Moving the camera updates the cam_vitri readout, which is read before the save.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(21.0285, 105.8542), 17));
        String shown = ((TextView) screen.findViewById(R.id.cam_vitri)).getText().toString();
        // addpoint saves the current map centre under the typed name.
        screen.findViewById(R.id.addpoint).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.name)).setText("Hồ Gươm");
        dialog.findViewById(R.id.btnsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(app.getString(R.string.successfullysaveadd), ShadowToast.getTextOfLatestToast());
        assertEquals(21.0285, marker(map, "Hồ Gươm").getPosition().latitude, 1e-9);
        PointDb point = stored("Hồ Gươm");
        assertEquals(105.8542, point.getLon_WGS84(), 1e-9);
        // The local setup's B/L (WGS 84 parameters here) and the X : Y read out on the screen.
        assertEquals(21.0285, point.getLocal_Lat(), 1e-6);
        assertEquals(105.8542, point.getLocal_Lon(), 1e-6);
        assertEquals(CommonUtils.nf_numberXY().format(point.getLocal_X()) + " : "
                + CommonUtils.nf_numberXY().format(point.getLocal_Y()), shown);

        // Distance mode: each point is drawn as a label "name_distance m" to the centre.
        screen.findViewById(R.id.btnDistance).performClick();
        // Two markers remain: the one passed in and the one just saved.
        assertEquals(2, map.getMarkers().size());
        assertNotNull(marker(map, "Hồ Gươm"));
    }

    @Test
    public void pickMapWithoutLocationPermissionTakesTheDistanceTap() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No assertion: the test passes as long as the distance tap runs without throwing while
        // location is refused.
        screen.findViewById(R.id.btnDistance).performClick();
    }

    @Test
    public void typedWaypointIsStoredInDecimalDegreesAndOutOfRangeRefused() {
        CommonUtils.setCoordType(app, false);
        // With a zero-parameter WGS 84 datum, the typed degrees are stored unshifted.
        CommonUtils.saveDatum(app, new DatumDTO("WGS 84", 0, 0, 0, 0, 0, 0, 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] saved = new int[1];
        // Counts each message the save handler gets; returning true marks it handled.
        Handler onSave = new Handler(Looper.getMainLooper(), msg -> ++saved[0] > 0);
        new InputPoint(host, new Handler(Looper.getMainLooper()), onSave).selectItemNewWaypoint(new ArrayList<>());
        // Picks the first item of the new-waypoint menu, then the degree/minute/second form; the
        // type constant doubles as the item position.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(InputPoint.Type_DEGMINSEC);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        // 21° 1' 30" is 21 + 1/60 + 30/3600 = 21.025, and 105° 50' 24" is 105 + 50/60 + 24/3600 =
        // 105.84.
        type(form, R.id.deglat, "21", R.id.minlat, "1", R.id.seclat, "30", R.id.deglon, "105", R.id.minlon, "50",
                R.id.seclon, "24", R.id.name, "Cột 7");
        // The latitude switch makes the value southern, giving −21.025.
        form.findViewById(R.id.deglat_switch).performClick();
        form.findViewById(R.id.btnsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PointDb point = stored("Cột 7");
        assertEquals(-21.025, point.getLat_WGS84(), 1e-9);
        assertEquals(105.84, point.getLon_WGS84(), 1e-9);
        // One save message for the one stored point.
        assertEquals(1, saved[0]);

        // 90° 30' and decimal seconds past 60 are refused with the range alert; nothing is stored.
        form.findViewById(R.id.deglat_switch).performClick();
        type(form, R.id.deglat, "90", R.id.minlat, "30", R.id.seclat, "0", R.id.deglon, "105", R.id.minlon, "0",
                R.id.seclon, "0", R.id.name, "Cực");
        form.findViewById(R.id.btnsave).performClick();
        // Only the latitude fields and the name change; the longitude fields keep 105° 0' 0" from
        // the previous entry.
        type(form, R.id.deglat, "21", R.id.minlat, "0", R.id.seclat, "75.5", R.id.name, "Giây");
        form.findViewById(R.id.btnsave).performClick();
        // A second form, this time in decimal degrees; 95.5 is past 90.
        InputPoint.showInputLatLon(host, host.getWindowManager().getDefaultDisplay(), InputPoint.Type_DEG, null, onSave);
        form = ShadowAlertDialog.getLatestAlertDialog();
        type(form, R.id.deglat, "95.5", R.id.deglon, "105.8", R.id.name, "Độ");
        form.findViewById(R.id.btnsave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(stored("Cực"));
        assertNull(stored("Giây"));
        assertNull(stored("Độ"));
        // Still one message: none of the refused entries reached the save handler.
        assertEquals(1, saved[0]);
        assertEquals(app.getString(R.string.smsLoiNhapDuLieuPhamVi),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * idsAndTexts alternates view id and text; an odd length fails at the missing text.
     */
    private static void type(AlertDialog form, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) form.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    @Test
    public void waypointMapShowsTheDistanceToTheTargetAfterEachFix() {
        // The target the screen measures to; its marker is checked at longitude 105.
        CommonUtils.saveMoc("Mốc A", 0, 0, 21, 105, app, 21, 105, true);
        ActivityController<SeekWaypointMapActivity> controller = Robolectric.buildActivity(SeekWaypointMapActivity.class).setup();
        SeekWaypointMapActivity screen = controller.get();
        GoogleMap map = mapOf(screen, R.id.map);
        assertEquals(105, marker(map, "Khoang cach").getPosition().longitude, 1e-6);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(EtaxiService.class.getName(), service.getComponent().getClassName());
        // Robolectric records startService without running the service, so it is built and started
        // here to deliver fixes.
        Robolectric.buildService(EtaxiService.class, service).create().startCommand(0, 1);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        shadowOf(locations).simulateLocation(CompassToolsTest.fix(21, 105.01));
        shadowOf(Looper.getMainLooper()).idle();
        TextView distance = screen.findViewById(R.id.cam_vitri);
        // 0.01° of longitude at 21° N is about 1038 m.
        assertEquals("Mốc A : 1038 m ", distance.getText().toString());

        // Back on the screen after another one covered it, fixes still arrive.
        controller.pause().stop().restart().resume();
        // Advances the main looper two seconds, so work scheduled after resume runs before the
        // next fix.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(locations).simulateLocation(CompassToolsTest.fix(21, 105.02));
        shadowOf(Looper.getMainLooper()).idle();
        // 0.02° is about 2076 m, so the readout still follows fixes after the restart.
        assertEquals("Mốc A : 2076 m ", distance.getText().toString());
    }

    @Test
    public void waypointMapSetsUpWhenLocationIsGrantedAndAsksOnce() {
        CommonUtils.saveMoc("Mốc A", 0, 0, 21, 105, app, 21, 105, true);
        // All three are refused, so the screen asks for them on start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        SeekWaypointMapActivity screen = Robolectric.buildActivity(SeekWaypointMapActivity.class).setup().get();
        GoogleMap map = mapOf(screen, R.id.map);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();

        // Location granted in the dialog, phone state refused.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // One result per requested permission; only the second is refused.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(105, marker(map, "Khoang cach").getPosition().longitude, 1e-6);
        // The same request object means handling the results did not ask again.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void routeSketchDrawsTheNumberedRoute() {
        // As VeDuongDiActivity sends the route for the sketch.
        Hashtable<Integer, PointDTO> route = new Hashtable<>();
        // A to B is 100 along the first coordinate and B to C is 200 along the second, in
        // projected X/Y values.
        route.put(0, new PointDTO(2300000, 500000, 0, "A"));
        route.put(1, new PointDTO(2300100, 500000, 0, "B"));
        route.put(2, new PointDTO(2300100, 500200, 0, "C"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("listItems", route);
        Intent sent = new Intent(app, ShowImageActivity.class).putExtras(bundle);
        ShowImageActivity screen = Robolectric.buildActivity(ShowImageActivity.class, delivered(sent)).setup().get();
        View sketch = ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        sketch.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // Three points give two line segments.
        assertEquals(2, drawn.getLinePaintHistoryCount());
        HashSet<String> labels = new HashSet<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            labels.add(drawn.getDrawnTextEvent(i).text);
        }
        // Compared as a set, so the order and repeats of the number labels are not checked.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), labels);
    }
}
