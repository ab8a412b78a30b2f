/*
 * Walks marker lists end to end under Robolectric: making a list from the tools menu; adding,
 * renaming, measuring, exporting and deleting points; importing an export back; sharing a list by
 * invite code between two registered users; and handing a picked point to the compass.
 * AccountTest's server is started once for the class, and list contents are read back through
 * RealmHelper. Each dialog helper idles the main looper, then acts on the latest dialog, so it
 * must follow the action that opened that dialog. Both the framework AlertDialog and the
 * support-library AlertDialog are handled.
 */
package com.galridor.compass.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.model.ListMocDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.bean.User;
import com.galridor.model.db.RealmHelper;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarkerListsTest {
    private static final String LIST = "Khu moc A";
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        // The sharing test's share, commit, update and invite-code import go through this server.
        AccountTest.startServer();
    }

    @Before
    public void setUp() {
        // The free version, and a local setup that shows X, Y (as the setup screen stores it).
        FileUtil.deleteFile(Constants.FILE_NAME_DANGKY, app);
        // Removes files that earlier runs exported under this list's name, so the export checks
        // see only files written by this run.
        FileUtil.deleteFile(LIST + ".xls", app);
        FileUtil.deleteFile(LIST + ".txt", app);
        FileUtil.deleteFile(LIST + ".txt.wpl", app);
        CommonUtils.setCoordType(app, true);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // Idles first, so a start that a click handler posted has already been made before the
        // intent is taken.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static Dialog latestDialog() {
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static String message() {
        // String.valueOf turns a missing message into the text "null" instead of throwing, so the
        // assertion that follows fails with a readable value.
        return String.valueOf(shadowOf((AlertDialog) latestDialog()).getMessage());
    }

    /** Types the text into the latest popup's text field and presses its OK button. */
    private static void answer(String text) {
        Dialog dialog = latestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class, null)).setText(text);
        // The text field is the popup's first EditText, found by walking its view tree.
        confirm();
    }

    /** The first view of the type under the view (a button: the one showing the text). */
    private static View find(View view, Class<?> type, String text) {
        // The Button cast runs only when text is given, so a text may only be passed together with
        // type Button.
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return view;
        }
        // Depth-first over child views; the first match found is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses OK in the latest popup (the app shows both kinds of AlertDialog). */
    private static void confirm() {
        Dialog dialog = latestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick();
        // The two AlertDialog classes share no getButton type, so each is cast on its own before
        // its positive button is clicked.
        ShadowLooper.idleMainLooper();
    }

    /** Taps the item of the latest popup's list. */
    private static void pick(int item) {
        Dialog dialog = latestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView()
                : ((android.support.v7.app.AlertDialog) dialog).getListView()).performItemClick(null, item, item);
        // performItemClick is given a null view, so the list's listener receives only the
        // position.
        ShadowLooper.idleMainLooper();
    }

    private static List<String> rows(ListView list, int text) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row view is built from the adapter, which reflects the list's current data even
            // if the screen has not redrawn.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(text)).getText().toString());
        }
        return rows;
    }

    private static ListView points(DatMocActivity1 screen) {
        return screen.findViewById(R.id.list_view);
    }

    private static View row(DatMocActivity1 screen, String name) {
        ListView list = points(screen);
        // The name must be in the list; the row is built anew on each call.
        return list.getAdapter().getView(rows(list, R.id.point_name).indexOf(name), null, list);
    }

    /** Picks the item of the popup menu the row's menu button opens. */
    private static void rowMenu(DatMocActivity1 screen, String name, int item) {
        // The row's btnDelete button opens a PopupMenu, and that menu's listener is then called
        // directly with the chosen item.
        row(screen, name).findViewById(R.id.btnDelete).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        ShadowLooper.idleMainLooper();
    }

    /** Adds a point through the "new point" menu: X, Y under an X, Y setup, else B, L in degrees. */
    private static void add(DatMocActivity1 screen, String name, double first, double second) {
        shadowOf(screen).clickMenuItem(R.id.themdiem);
        // Takes the first entry of the new-point menu.
        pick(0);
        boolean xy = CommonUtils.getCoordType(screen);
        // Under a B, L setup a second list is shown; its first entry leads to the form with the
        // deglat and deglon fields.
        if (!xy) {
            pick(0);
        }
        Dialog form = latestDialog();
        ((EditText) form.findViewById(xy ? R.id.utmx : R.id.deglat)).setText(String.valueOf(first));
        ((EditText) form.findViewById(xy ? R.id.utmy : R.id.deglon)).setText(String.valueOf(second));
        ((EditText) form.findViewById(R.id.name)).setText(name);
        form.findViewById(R.id.btnsave).performClick();
        // The test closes the form itself after saving, rather than relying on the save handler to
        // close it.
        form.dismiss();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the list's row and picks the item of its context menu. */
    private static void contextMenu(ListView list, int position, int item) {
        // Idles so the list has built its child rows, because getChildAt reads a row that exists
        // as a child view.
        ShadowLooper.idleMainLooper();
        list.getChildAt(position).performLongClick();
        Dialog menu = latestDialog();
        ListView items = ((AlertDialog) menu).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // Matches by item id, so the order of the context menu does not matter.
            if (((MenuItem) items.getItemAtPosition(i)).getItemId() == item) {
                items.performItemClick(null, i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aListMadeFromTheToolsMenuTakesPointsToEditMeasureExportAndDelete() throws Exception {
        HanoiActivity menu = Robolectric.buildActivity(HanoiActivity.class).setup().get();
        menu.findViewById(R.id.btn_tools).performClick();
        ToolsSetupActivity tools = start(menu, ToolsSetupActivity.class);
        // The tools screen's button is found by its qldsfile label under the content view.
        find(tools.findViewById(android.R.id.content), Button.class, tools.getString(R.string.qldsfile)).performClick();
        ListMocManagerActivity lists = start(tools, ListMocManagerActivity.class);
        ListView listView = lists.findViewById(R.id.listview);
        // A fresh install has its default list; a blank name makes no list.
        assertEquals(Arrays.asList("listMoc"), rows(listView, R.id.filename));
        lists.findViewById(R.id.add).performClick();
        // A name of only spaces adds nothing, which the row check after the second add confirms.
        answer("  ");
        lists.findViewById(R.id.add).performClick();
        answer(LIST);
        assertEquals(Arrays.asList("listMoc", LIST), rows(listView, R.id.filename));
        // The add button's label counts the lists: 2 after the one real add.
        assertEquals(lists.getString(R.string.themfileds) + " (2)", ((Button) lists.findViewById(R.id.add)).getText().toString());

        listView.getAdapter().getView(1, null, listView).findViewById(R.id.linearid).performClick();
        DatMocActivity1 screen = start(lists, DatMocActivity1.class);
        assertEquals(LIST, ((TextView) screen.findViewById(R.id.tvFileName)).getText().toString());
        // The three points form a right triangle with 100 m legs north and east of M1, so the
        // expected area is 100 × 100 / 2 = 5000 m2.
        add(screen, "M1", 2325000, 585000);
        add(screen, "M2", 2325100, 585000);
        add(screen, "M3", 2325000, 585100);
        assertEquals(Arrays.asList("M1", "M2", "M3"), rows(points(screen), R.id.point_name));
        shadowOf(screen).clickMenuItem(R.id.tinhdientich);
        assertTrue(message(), message().startsWith(app.getString(R.string.dientich) + ": 5000 m2"));

        // The free version keeps a list to four points.
        add(screen, "M4", 2325050, 585050);
        shadowOf(screen).clickMenuItem(R.id.themdiem);
        // The fifth add is refused with the alert2phut message, and the list keeps four points.
        assertEquals(app.getString(R.string.alert2phut), message());
        assertEquals(4, points(screen).getAdapter().getCount());
        // The map gets the list's points (MeasureTest starts the map screen itself).
        shadowOf(screen).clickMenuItem(R.id.googlemap);
        // The map screen is not started here; only its intent and the points it carries are
        // checked.
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(VeDuongDiGoolgeMapActivity2.class.getName(), map.getComponent().getClassName());
        // The points arrive wrapped by Parceler; M4 is at index 3, so the list order is kept.
        List<PointDTO> sent = Parcels.unwrap(map.getParcelableExtra("listItems"));
        assertEquals("M4", sent.get(3).getName());

        // Seen, then renamed: the new name keeps the mark.
        row(screen, "M1").findViewById(R.id.llCheckBox).performClick();
        // Tapping the name asks for a new name; the checked mark stays with the renamed point.
        row(screen, "M1").findViewById(R.id.point_name).performClick();
        answer("M1 moi");
        shadowOf(screen).clickMenuItem(R.id.find_with_check);
        // The second filter entry shows only checked points; the first entry brings the full list
        // back, which the delete check further down needs.
        pick(1);
        assertEquals(Arrays.asList("M1 moi"), rows(points(screen), R.id.point_name));
        shadowOf(screen).clickMenuItem(R.id.find_with_check);
        pick(0);

        shadowOf(screen).clickMenuItem(R.id.exportx);
        shadowOf(screen).clickMenuItem(R.id.exporttxt);
        File folder = new File(app.getString(R.string.pathToExportFile));
        assertTrue(new File(folder, LIST + ".xls").isFile());
        String txt = new String(Files.readAllBytes(new File(folder, LIST + ".txt").toPath()), StandardCharsets.UTF_8);
        // A TXT line is the name, X and Y separated by tabs with three decimals, and it already
        // carries the rename.
        assertTrue(txt, txt.contains("M1 moi\t2325000.000\t585000.000"));

        // Deleting through the row menu takes a confirmation before M2 is gone.
        rowMenu(screen, "M2", R.id.delete);
        confirm();
        assertEquals(Arrays.asList("M1 moi", "M3", "M4"), rows(points(screen), R.id.point_name));

        // The TXT file read back through the new point's "file" choice makes a list with its points.
        shadowOf(screen).clickMenuItem(R.id.themdiem);
        // The third entry of the new-point menu starts a file browser for a result, which returns
        // the path under "RESULT_PATH".
        pick(2);
        Intent browse = shadowOf(screen).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putExtra("RESULT_PATH", new File(folder, LIST + ".txt").getPath());
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, picked);
        // The file was exported before M2 was deleted, so it holds 4 lines.
        assertEquals(app.getString(R.string.numberLine) + " 4", ShadowToast.getTextOfLatestToast());
        // The same file again is refused, here and in the list manager.
        shadowOf(screen).receiveResult(browse, Activity.RESULT_OK, picked);
        assertEquals(app.getString(R.string.filenameexist), message());
        lists = Robolectric.buildActivity(ListMocManagerActivity.class).setup().get();
        // Delivers the same path straight to the manager's result handler; the count stays at 3
        // (listMoc, the list made here and the one from the file), so no duplicate is made.
        lists.onActivityResult(1005, Activity.RESULT_OK, picked);
        assertEquals(3, ((ListView) lists.findViewById(R.id.listview)).getAdapter().getCount());
        // Finds the list named after the file and checks that Realm holds its four points.
        for (ListMocDTO list : RealmHelper.getInstance().getAllListMocDTO()) {
            if (list.getFileName().equals(LIST + ".txt")) {
                assertEquals(4, RealmHelper.getInstance().getAllPointsOfMoc(list).size());
                return;
            }
        }
        throw new AssertionError("no list made from the file");
    }

    @Test
    public void aSharedListComesBackByItsInviteCodeWithItsOwnersRights() throws Exception {
        User an = AccountTest.register("Moc An", "moc.an@example.com", "mật khẩu");
        User binh = AccountTest.register("Moc Binh", "moc.binh@example.com", "mật khẩu");
        // Makes sure the default list exists before the manager shows it as row 0.
        ListMocManagerActivity.initListMocFile(app);
        ListMocManagerActivity lists = Robolectric.buildActivity(ListMocManagerActivity.class).setup().get();
        ListView listView = lists.findViewById(R.id.listview);
        listView.getAdapter().getView(0, null, listView).findViewById(R.id.linearid).performClick();
        DatMocActivity1 screen = start(lists, DatMocActivity1.class);
        // Points made before logging in become the sharer's.
        add(screen, "A1", 2325000, 585000);
        // From here on the first registered user is logged in.
        App.getInstance().setUser(an);
        add(screen, "A2", 2325100, 585000);
        add(screen, "A3", 2325000, 585100);

        shadowOf(screen).clickMenuItem(R.id.share_list_points);
        // Sharing goes through the server, so the test waits until the support AlertDialog that
        // shows the six-character code appears.
        AccountTest.await(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        String code = ((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString();
        assertEquals(6, code.length());
        shadowOf(screen).clickMenuItem(R.id.commit);
        // Commit and then update each ask for a confirmation and report success by toast, which
        // the test waits for.
        confirm();
        AccountTest.await(() -> app.getString(R.string.commit_success).equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(screen).clickMenuItem(R.id.update);
        confirm();
        AccountTest.await(() -> app.getString(R.string.update_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the update from the server, all three points are still there in order.
        assertEquals(Arrays.asList("A1", "A2", "A3"), rows(points(screen), R.id.point_name));
        // Leaving the shared list removes it here; the main menu makes a new default list in its place.
        shadowOf(screen).clickMenuItem(R.id.disconnect);
        assertTrue(screen.isFinishing());
        ListMocManagerActivity.initListMocFile(app);

        // The second user now imports the list by its code.
        App.getInstance().setUser(binh);
        lists = Robolectric.buildActivity(ListMocManagerActivity.class).setup().get();
        listView = lists.findViewById(R.id.listview);
        // Only the default list is left, because leaving the shared list removed it.
        assertEquals(Arrays.asList("listMoc"), rows(listView, R.id.filename));
        shadowOf(lists).clickMenuItem(R.id.import_from_invite);
        answer(code);
        ListView shown = listView;
        // Waits for the import to add a second row; shown is a final copy of listView that the
        // lambda can read.
        AccountTest.await(() -> shown.getAdapter().getCount() == 2);
        // The imported list is named after the default list with the sharer's display name in
        // brackets.
        assertEquals(Arrays.asList("listMoc", "listMoc(Moc An)"), rows(listView, R.id.filename));
        shadowOf(lists).clickMenuItem(R.id.import_from_invite);
        answer(code);
        // The same code a second time is refused with the invite_code_exist toast.
        assertEquals(app.getString(R.string.invite_code_exist), ShadowToast.getTextOfLatestToast());

        // The context menu of row 1, the imported list, gives the same 5000 m2 area, but refuses
        // to export for this user.
        contextMenu(listView, 1, R.id.tinhdientich);
        assertTrue(message(), message().startsWith(app.getString(R.string.dientich) + ": 5000 m2"));
        contextMenu(listView, 1, R.id.exporttxt);
        assertEquals(app.getString(R.string.not_permission_export), ShadowToast.getTextOfLatestToast());
        // Showing the waypoints opens the point screen for the imported list.
        contextMenu(listView, 1, R.id.showwaypoint);
        screen = start(lists, DatMocActivity1.class);
        rowMenu(screen, "A2", R.id.delete);
        confirm();
        // The delete is refused, and the points stay as they were.
        assertEquals(app.getString(R.string.not_delete_point), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A1", "A2", "A3"), rows(points(screen), R.id.point_name));
        // All three points belong to the sharer, including A1, which was added before the sharer
        // logged in.
        assertEquals(Arrays.asList("Moc An", "Moc An", "Moc An"), rows(points(screen), R.id.user_name));
    }

    @Test
    public void theCompassTakesAPickedPoint() {
        // A B, L setup, so points are entered as latitude and longitude.
        CommonUtils.setCoordType(app, false);
        ListMocManagerActivity.initListMocFile(app);
        CompassNewActivity compass = Robolectric.buildActivity(CompassNewActivity.class).setup().get();
        // This is the app's own PopupMenu widget, not Android's; open(false) shows its list, and
        // the first item starts the point screen for a result.
        com.galridor.compass.widget.PopupMenu popup = compass.findViewById(R.id.main_menu);
        popup.open(false);
        ListView items = (ListView) find(popup, ListView.class, null);
        items.performItemClick(null, 0, 0);
        Intent pick = shadowOf(compass).getNextStartedActivityForResult().intent;
        // Built from the compass's own request intent, so when the point screen finishes, its
        // result answers that request.
        DatMocActivity1 screen = Robolectric.buildActivity(DatMocActivity1.class, pick).setup().get();

        add(screen, "HoGuom", 21.0287, 105.8524);
        rowMenu(screen, "HoGuom", R.id.find_this_point);
        // find_this_point sets the chosen point as the result and closes the screen.
        assertTrue(screen.isFinishing());
        shadowOf(compass).receiveResult(pick, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        // The compass stores the received point in the local setup, where getMoccantim returns it
        // with its name and B.
        assertEquals("HoGuom", CommonUtils.loadLocalSetup(compass).getMoccantim().getName());
        assertEquals(21.0287, CommonUtils.loadLocalSetup(compass).getMoccantim().getB(), 1e-4);
    }
}
