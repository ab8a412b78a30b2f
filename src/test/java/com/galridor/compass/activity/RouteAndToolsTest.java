/*
 * Drives route recording, the way-back list and the tools menu through their screens with
 * simulated GPS fixes, looper time and dialogs, reading back the files they write. Each test
 * starts from the free version with GPS granted, and the static purchase flag on the main menu
 * decides whether the ad banner is filled. The route test advances the looper clock so a timed
 * recording fires, then pauses and stops it. The tools test clicks every button of the tools
 * screen in layout order, then logs in against the account test server and out again.
 * writePointsWithSharedTimes is also used by MeasureTest to build a file whose points share times.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;
import com.google.android.gms.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Route recording, the way back and the tools menu, each reached from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class RouteAndToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Its shadow takes simulated fixes that the screens under test receive.
     */
    private final LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Used as a prefix with the file names below to read back what the screens saved.
     */
    private final String dir = app.getString(R.string.pathToExportFile);

    @Before
    public void freeVersionWithGps() {
        CompassToolsTest.grantAllWithGps();
        // Deleting this file and clearing the static flag put each test in the free version; the
        // flag is static, so it would otherwise carry over between tests.
        FileUtil.deleteFile(Constants.FILE_NAME_DANGKY, app);
        HanoiActivity.readyToPurchase = false;
    }

    private static void idle(Duration time) {
        // Moves the main looper's clock forward by the duration and runs every task due within it,
        // so delayed timers fire.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Types into a text popup (the one shown before `later` others) and confirms it. */
    private static void answer(int later, String text) {
        List<Dialog> shown = ShadowAlertDialog.getShownDialogs();
        // later counts back from the newest dialog: 0 picks the latest, 1 the one shown before it.
        AlertDialog popup = (AlertDialog) shown.get(shown.size() - 1 - later);
        ((EditText) shadowOf(popup).getView()).setText(text);
        confirm(popup);
    }

    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the work the button posts, such as saving or refreshing a
        // list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T open(Activity from, Class<T> screen) {
        // The intent is consumed here, so a second call sees only the next screen started after
        // it.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void routeTimerRecordsAFixEachPeriodIntoTheMeaFileUntilPausedAndStopped() {
        FileUtil.deleteFile("tuyen.mea", app);
        // A period of 0.5 is stored; the idles of 31 s and then 30 s below each give the timer one
        // tick to record a fix.
        app.getSharedPreferences("MyPrefsFile", 0).edit().putFloat("chuky_phut", 0.5f).commit();
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        menu.findViewById(R.id.btn_route).performClick();
        VeDuongDiActivity route = open(menu, VeDuongDiActivity.class);
        // The file-name popup lies under the other-app suggestion.
        answer(1, "tuyen");
        shadowOf(gps).simulateLocation(CompassToolsTest.fix(21.0285, 105.8048));
        route.findViewById(R.id.btnStartPause).performClick();
        idle(Duration.ofSeconds(31));
        // The first tick uses the first simulated fix and confirms the save with a toast naming
        // the file.
        assertEquals("Đã lưu: tuyen.mea", ShadowToast.getTextOfLatestToast());
        shadowOf(gps).simulateLocation(CompassToolsTest.fix(21.0290, 105.8052));
        idle(Duration.ofSeconds(30));
        ListView rows = route.getListView();
        assertEquals(2, rows.getCount());

        Button startPause = route.findViewById(R.id.btnStartPause);
        startPause.performClick();
        // While paused, the button offers to start again, and the fix sent during the next 60 s
        // adds no row.
        assertEquals(app.getString(R.string.btnStartSeconde), startPause.getText().toString());
        shadowOf(gps).simulateLocation(CompassToolsTest.fix(21.0300, 105.8060));
        idle(Duration.ofSeconds(60));
        assertEquals(2, rows.getCount());

        route.findViewById(R.id.btnStop).performClick();
        confirm(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.btnStart), startPause.getText().toString());
        // After the stop is confirmed the button returns to its start label, stop is disabled, and
        // a further 60 s adds nothing.
        assertFalse(route.findViewById(R.id.btnStop).isEnabled());
        idle(Duration.ofSeconds(60));
        List<PointDTO> saved = FileUtil.getListFromFile(dir + "tuyen.mea", app, CommonUtils.loadLocalSetup(app));
        assertEquals(2, saved.size());
        // The file keeps both fixes in order: the first latitude and the second longitude match
        // the two recorded fixes.
        assertEquals(21.0285, saved.get(0).getB_wgs84(), 1e-9);
        assertEquals(105.8052, saved.get(1).getL_wgs84(), 1e-9);
    }

    /** The buttons of a screen, in layout order. */
    private static List<Button> buttons(View view, List<Button> found) {
        // Buttons are collected depth-first, and the same list is returned so a call can start
        // from an empty one.
        if (view instanceof Button) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                buttons(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void tap(Activity screen, int text) {
        for (Button button : buttons(screen.getWindow().getDecorView(), new ArrayList<Button>())) {
            // The first button in layout order whose label matches is clicked; no match fails the
            // test.
            if (screen.getString(text).equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + screen.getString(text));
    }

    private static String row(ListView rows, int position) {
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.point_name)).getText().toString();
    }

    @Test
    public void wayBackListsTheStartAndTheCurrentPointAndAimsTheCompassAtTheStart() {
        FileUtil.deleteFile("listLD.wpl", app);
        ToolsSetupActivity tools = Robolectric.buildActivity(ToolsSetupActivity.class).setup().get();
        tap(tools, R.string.tool_lacduong);
        LacDuongActivity wayBack = open(tools, LacDuongActivity.class);
        ListView rows = wayBack.getListView();
        assertEquals(0, rows.getCount());
        tap(wayBack, R.string.quaylai);
        // With no start point saved, going back only shows a message and starts no screen.
        assertEquals(app.getString(R.string.khongthaystartpoint), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(wayBack).getNextStartedActivity());

        shadowOf(gps).simulateLocation(CompassToolsTest.fix(21.0285, 105.8048));
        tap(wayBack, R.string.diembatdau);
        assertEquals(1, rows.getCount());
        String start = row(rows, 0);
        // A start point taken from a fix gets a name beginning with "@" instead of a typed name.
        assertTrue(start.startsWith("@"));
        shadowOf(gps).simulateLocation(CompassToolsTest.fix(21.0300, 105.8100));
        tap(wayBack, R.string.diemhientai);
        answer(0, "Nga ba");
        assertEquals(2, rows.getCount());
        // The newest point is listed first, so the start moves down to position 1.
        assertEquals("Nga ba", row(rows, 0));
        assertEquals(start, row(rows, 1));

        tap(wayBack, R.string.quaylai);
        CompassNewActivity compass = open(wayBack, CompassNewActivity.class);
        // The compass screen shows the start point's name after the target label, so going back
        // aims at the start.
        assertEquals(app.getString(R.string.toadomoc) + ": " + start,
                ((TextView) compass.findViewById(R.id.tvtoadomoc)).getText().toString());
        List<PointDTO> saved = FileUtil.getListFromFile(dir + "listLD.wpl", app, CommonUtils.loadLocalSetup(app));
        assertEquals(2, saved.size());
        // The saved file follows the list order: its second point has the start fix's longitude
        // 105.8048.
        assertEquals(105.8048, saved.get(1).getL_wgs84(), 1e-9);
        // Opened again, the list marks the start point, the first of the two, as the target.
        tap(tools, R.string.tool_lacduong);
        assertEquals("1", ((TextView) open(tools, LacDuongActivity.class).findViewById(R.id.vitrimoc)).getText().toString());
    }

    /** Writes 32 points to the file: every other one without a time, the rest saved in one second. */
    static void writePointsWithSharedTimes(String file) {
        Application app = RuntimeEnvironment.getApplication();
        List<PointDTO> points = new ArrayList<PointDTO>();
        Date now = new Date();
        for (int i = 0; i < 32; i++) {
            // Even i gets no time and odd i gets the same Date, so 16 points lack a time and 16
            // share one; x steps by 1 from 2325000.
            points.add(new PointDTO(2325000 + i, 585000, 0, "P" + i, CommonUtils.loadLocalSetup(app), i % 2 == 0 ? null : now));
        }
        // The old file is removed first so the export starts from no file.
        FileUtil.deleteFile(file, app);
        FileUtil.exportListPointToFile(file, app, points, CommonUtils.loadLocalSetup(app));
    }

    @Test
    public void wayBackOpensASavedListWhosePointsShareTimes() {
        writePointsWithSharedTimes("listLD.wpl");
        // Built without an intent, the way-back screen reads listLD.wpl, the file written just
        // above.
        assertEquals(32, Robolectric.buildActivity(LacDuongActivity.class).setup().get().getListView().getCount());
    }

    @Test
    public void toolsMenuOpensEachToolLogsInAndOutAndKeepsTheBannerForTheFreeVersion() throws Exception {
        AccountTest.startServer();
        AccountTest.register("Phạm Hà", "ha@example.com", "mật khẩu");
        // Clearing the user makes the tools screen start logged out.
        App.getInstance().setUser(null);
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        // The menu's own permission request is not the tool's.
        shadowOf(menu).clearNextStartedActivities();
        menu.findViewById(R.id.btn_tools).performClick();
        // The controller is kept so the screen can be paused and resumed after the login screen
        // closes.
        ActivityController<ToolsSetupActivity> shown = Robolectric.buildActivity(ToolsSetupActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup();
        ToolsSetupActivity tools = shown.get();
        assertTrue(((ViewGroup) tools.findViewById(R.id.admodBanner)).getChildAt(0) instanceof AdView);

        List<String> opened = new ArrayList<String>();
        for (Button button : buttons(tools.findViewById(android.R.id.content), new ArrayList<Button>())) {
            // A new latest dialog after the click tells a popup apart from a button that does
            // nothing, which is recorded as null.
            Dialog before = ShadowAlertDialog.getLatestDialog();
            button.performClick();
            Intent next = shadowOf(tools).getNextStartedActivity();
            if (next == null) {
                opened.add(ShadowAlertDialog.getLatestDialog() != before ? "popup" : null);
                continue;
            }
            Class<? extends Activity> tool = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            opened.add(tool.getSimpleName());
            // The conversion tabs can't start here (Robolectric's TabHost); the others do.
            if (tool != ConvertToolsTabsActivity.class) {
                assertFalse(Robolectric.buildActivity(tool, next).setup().get().isFinishing());
            }
        }
        // Fifteen buttons: ten start a screen and the last five show a popup.
        assertEquals(Arrays.asList("LoginActivity", "SettingsActivity", "LocalSetupActivity", "ConvertToolsTabsActivity",
                "ListMocManagerActivity", "CalcSActivity", "DistanceActivity", "CompassVActivity", "AndroidCamera",
                "LacDuongActivity", "popup", "popup", "popup", "popup", "popup"), opened);

        tools.btnLogin.performClick();
        LoginActivity login = open(tools, LoginActivity.class);
        login.edtEmail.setText("ha@example.com");
        login.edtPassword.setText("mật khẩu");
        login.btnLogin.performClick();
        // Login talks to the account test server, so the test waits until the login screen
        // finishes.
        AccountTest.await(login::isFinishing);
        // Pausing and resuming makes the tools screen read the logged-in user and show the name on
        // its button.
        shown.pause().resume();
        assertEquals("Phạm Hà", tools.btnLogin.getText().toString());

        tools.btnLogin.performClick();
        AlertDialog logout = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.title_logout), shadowOf(logout).getTitle());
        confirm(logout);
        assertNull(App.getInstance().getCurrentUser());
        // Confirming the logout clears the user, and the tools screen restarts itself so the new
        // one shows the login label.
        assertTrue(tools.isFinishing());
        assertEquals(app.getString(R.string.login), open(tools, ToolsSetupActivity.class).btnLogin.getText().toString());

        // No banner for a paid app.
        HanoiActivity.readyToPurchase = true;
        tools = Robolectric.buildActivity(ToolsSetupActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) tools.findViewById(R.id.admodBanner)).getChildCount());
        // The flag is reset here as well as in the @Before method, since it is static.
        HanoiActivity.readyToPurchase = false;
    }
}
