/*
 * Manages the user's saved point lists, stored through RealmHelper: it lists them, creates new
 * ones, imports them from a file or an invite code, deletes them, makes one the default, exports
 * them and reports area and perimeter. setView reloads every list from the store into listItems
 * and the adapter on each resume and after each change. Dialog helpers and the adapter report
 * choices back through four Handler fields, which write to the store and refresh the view. newItem
 * is shared state: it must be filled in before createHandler runs, because createListMocFile
 * stores whatever it holds. Invite downloads are kept in a CompositeSubscription that is released
 * in onDestroy.
 */
package com.galridor.compass.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.StringUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.lamerman.FileDialog;
import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.compass.view.adapter.ListMocManagerAdapter;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.bean.SharePointsInviteRes;
import com.galridor.model.db.RealmHelper;
import com.galridor.model.http.RxUtil;
import com.galridor.model.net.RetrofitHelper;
import com.galridor.utils.DatabaseMaps;
import com.galridor.xmeasure.commons.CalcUtils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class ListMocManagerActivity extends AppCompatActivity {
    ListMocManagerAdapter listAdapter = null;
    /**
     * Indexed directly by context-menu row ids and handler positions, so it must stay in the same
     * order as the adapter's rows; setView replaces it with a fresh copy from the store.
     */
    List<ListMocDTO> listItems = null;
    /**
     * Pending list for the next createHandler message; onClick and onActivityResult both overwrite
     * it before triggering creation.
     */
    ListMocDTO newItem = null;
    Button bt;
    TextView tv = null;
    private Context context;
    private CompositeSubscription mCompositeSubscription;
    private ProgressDialog mProgressDialog;
    private String selectedPath;
    private SatelliteMenu mSatelliteMenu;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.listview)
    ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_moc_manager_activity);
        ButterKnife.bind(this);
        bt = (Button) findViewById(R.id.add);
        tv = (TextView) findViewById(R.id.listmocdefault);
        registerForContextMenu(listView);
        setNumberOnButton();
        mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_list_moc_manager);
        context = this;
        // Collects the invite-download subscriptions so that onDestroy can cancel any still in
        // flight.
        mCompositeSubscription = new CompositeSubscription();
        // One dialog is reused for every invite import; each success or error callback dismisses
        // it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.Processing));
        createSateMenu();
        setToolbar();
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.qldsfile));
    }

    private void createSateMenu() {
        mSatelliteMenu.setExpandDuration(500);
        mSatelliteMenu.setCloseItemsOnClick(true);
        mSatelliteMenu.setTotalSpacingDegree(0);

        mSatelliteMenu.setMainImage(R.drawable.plus);
        List<SatelliteMenuItem> items = new ArrayList<>();
        items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_help));
        mSatelliteMenu.addItems(items);

        mSatelliteMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
            public void eventOccured(int id) {
                if (id == 1) {
                    CommonUtils.gotoYoutube(context, getString(R.string.video_2));
                }
            }
        });
    }

    /**
     * Rebuilds the adapter from a fresh store query instead of patching the old one, so any change
     * made elsewhere shows up once this runs.
     */
    private void setView() {
        listItems = RealmHelper.getInstance().getAllListMocDTO();
        listAdapter = new ListMocManagerAdapter(this, R.layout.list_moc_item,
                listItems, deleteHandler, defaultHandler);
        listView.setAdapter(listAdapter);
        listAdapter.notifyDataSetChanged();
        // The hint under the list depends only on whether the store has a default list, not on
        // which one it is.
        if (RealmHelper.getInstance().getListMocDTODefault() != null) {
            tv.setText(getResources().getString(R.string.uselistmocdefault));
        } else {
            tv.setText("");
        }
    }

    /**
     * Does nothing while listItems is null; it only runs from createHandler and deleteHandler,
     * after setView has loaded the list.
     */
    private void setNumberOnButton() {
        if (listItems != null) {
            String title = getString(R.string.themfileds) + " (" + listItems.size() + ")";
            bt.setText(title);
        }
    }

    /**
     * Proposes a file name built from the current date plus the list extension; the popup helper
     * edits newItem and, once confirmed, signals createHandler.
     */
    public void onClick(View parentView) {
        String fileName = FileUtil.convertDateToString(new Date()) + Constants.EXTEND_FILE_WPL;
        newItem = new ListMocDTO("", fileName, false);
        CommonUtils.getPopupTitleAndFileName(this, getString(R.string.app_name), getString(R.string.listmocfilename), newItem, 1, createHandler);
    }

    /**
     * The file helper calls back through toBrowerOpenFileHandler, which opens the file picker in
     * browerOpenFile.
     */
    public void onClickImport(View v) {
        FileUtil.gotoBrowerOpenFile(this, toBrowerOpenFileHandler);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        inflater.inflate(R.menu.list_moc_management_file_layout_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu entries reuse the button and import entry points, passing null because neither
        // method reads its View.
        switch (item.getItemId()) {
            case R.id.create:
                onClick(null);
                break;
            case R.id.importx:
                onClickImport(null);
                break;
            case R.id.video_tutor:
                CommonUtils.gotoYoutube(this, getString(R.string.video_2));
                break;
            case R.id.import_from_invite:
                // Importing by invite code needs a logged-in user for the auth token; without one
                // the user is sent to the setup screen instead.
                if (App.getInstance().getCurrentUser() != null) {
                    showInputInviteCode();
                } else {
                    Toast.makeText(ListMocManagerActivity.this, getString(R.string.chua_login), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ListMocManagerActivity.this, ToolsSetupActivity.class));
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * The record is stored first, then added to the adapter, so the visible row matches what is
     * saved.
     */
    private void createListMocFile() {
        RealmHelper.getInstance().insertListMocDTO(newItem);
        listAdapter.add(newItem);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Position 0 is never deleted and shows the errordeletewithdefault alert instead; other
     * positions lose both the store record and the file named after the list.
     */
    private void removeFileFromList(int selectedPos) {
        if (selectedPos > 0) {
            ListMocDTO removeItem = listItems.get(selectedPos);
            if (removeItem != null) {
                RealmHelper.getInstance().deleteListMocDTO(removeItem);
                FileUtil.deleteFile(removeItem.getFileName(), this);
                setView();
            }
        } else {
            FileUtil.alertbox(getString(R.string.app_name), getString(R.string.errordeletewithdefault), context);
        }
    }

    /**
     * After the store switches the default, setView reloads so the default hint and rows reflect
     * the change.
     */
    private void setDefaultFile(int selectedPos) {
        ListMocDTO defaultItem = listItems.get(selectedPos);
        if (defaultItem != null) {
            RealmHelper.getInstance().changeListMocDTODefault(defaultItem);
            setView();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        MenuInflater inflater = getMenuInflater();
        ListView lv = (ListView) v;
        // The row id is used as a position into the adapter, which assumes the adapter reports
        // positions as ids.
        int id = (int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
        inflater.inflate(R.menu.list_moc_context_menu, menu);
        menu.setHeaderTitle(((ListMocDTO) lv.getAdapter().getItem(id)).getTitle());
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Same id-as-position rule: index picks the entry from listItems, so listItems and the
        // adapter must list items in the same order.
        int index = (int) info.id;
        ListMocDTO listMocDTO = listItems.get(index);
        switch (item.getItemId()) {
            case R.id.showwaypoint:
                gotoDatMoc(index);
                return true;
            case R.id.delete:
                // The same rule as removeFileFromList: row 0 cannot be deleted; other rows go to a
                // confirmation helper, which reports back through deleteHandler.
                if ((int) info.id > 0) {
                    CommonUtils.callRemoveListMoc(listItems.get((int) info.id), this, deleteHandler, listItems);
                } else {
                    FileUtil.alertbox(getString(R.string.app_name), getString(R.string.errordeletewithdefault), context);
                }
                return true;
            case R.id.tinhdientich:
                List<PointDTO> pointDTOs = DatabaseMaps.pointDTOsConvertFromPointDbs(this, RealmHelper.getInstance().getAllPointsOfMoc(listMocDTO));
                // Area and perimeter need at least three points. A list with fewer points shows
                // the "at least 3" message.
                if (pointDTOs != null && pointDTOs.size() > 2) {
                    FileUtil.alertbox(getString(R.string.app_name), CalcUtils.tinhDienTichChuVi(pointDTOs, this), this);
                } else {
                    FileUtil.alertbox(getString(R.string.app_name), getString(R.string.atMin3), this);
                }
                return true;
            case R.id.exportx:
                // Export is refused only for lists shared by another logged-in user
                if (App.getInstance().getCurrentUser() != null
                        && listMocDTO.getInvite_code() != null && listMocDTO.getUser_id() != 0 && listMocDTO.getUser_id() != App.getInstance().getCurrentUser().getId()) {
                    Toast.makeText(this, getText(R.string.not_permission_export), Toast.LENGTH_LONG).show();
                } else {
                    FileUtil.exportXLSWayPoints(this, listMocDTO);
                }
                return true;
            case R.id.exporttxt:
                // Uses the same permission test as the spreadsheet export above.
                if (App.getInstance().getCurrentUser() != null
                        && listMocDTO.getInvite_code() != null && listMocDTO.getUser_id() != 0 && listMocDTO.getUser_id() != App.getInstance().getCurrentUser().getId()) {
                    Toast.makeText(this, getText(R.string.not_permission_export), Toast.LENGTH_LONG).show();
                } else {
                    FileUtil.exportTXTWayPoints(this, listMocDTO);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Makes the chosen list the default when it is not already, then opens DatMocActivity1 with
     * the fromlistmoc flag so that screen works on that list.
     */
    private void gotoDatMoc(int selectedPos) {
        ListMocDTO defaultItem = RealmHelper.getInstance().getListMocDTODefault();
        if (listItems != null && listItems.get(selectedPos) != null && !listItems.get(selectedPos).getId().equals(defaultItem.getId())) {
            setDefaultFile(selectedPos);
        }
        Intent intent = new Intent(this, DatMocActivity1.class);
        intent.putExtra("fromlistmoc", true);
        startActivity(intent);
    }

    /**
     * Seeds the store with a single list named listMoc when it holds none; it is the only place
     * here that passes true as the third constructor argument.
     */
    public static void initListMocFile(Context context) {
        List<ListMocDTO> listMocDTOs = RealmHelper.getInstance().getAllListMocDTO();
        if (listMocDTOs == null || listMocDTOs.size() == 0) {
            ListMocDTO listMocDTO = new ListMocDTO("", "listMoc", true);
            RealmHelper.getInstance().insertListMocDTO(listMocDTO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here keeps the screen current after returning from DatMocActivity1 or the file
        // picker.
        setView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Opens the file picker at the configured export folder; its result comes back in
     * onActivityResult under REQUEST_OPEN_FILE, and a failure to start it shows the errorCode001
     * alert.
     */
    private void browerOpenFile() {
        String initialPath = getString(R.string.pathToExportFile);
        try {
            Intent intent = new Intent(getBaseContext(), FileDialog.class);
            intent.putExtra("START_PATH", initialPath);
            startActivityForResult(intent, Constants.REQUEST_OPEN_FILE);
        } catch (Exception e) {
            FileUtil.alertbox(getString(R.string.app_name), getString(R.string.errorCode001), this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and results for other requests are ignored.
        if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_OPEN_FILE) {
            selectedPath = data.getStringExtra("RESULT_PATH");
            LocalSetupDTO localSetupDTO = CommonUtils.loadLocalSetup(this);
            List<PointDTO> pointDTOs = new ArrayList<>();
            // Paths ending in .mea go through getListFromFile; any other extension goes through
            // importListFromFile, both using the saved local setup.
            if (selectedPath.endsWith(".mea")) {
                pointDTOs = FileUtil.getListFromFile(selectedPath, this, localSetupDTO);
            } else {
                pointDTOs = FileUtil.importListFromFile(selectedPath, this, localSetupDTO);
            }
            String fileName = FileUtil.getFileNameFromPath(selectedPath) + Constants.EXTEND_FILE_WPL;

            // Drops the last four characters of fileName. This removes exactly the extension appended
            // one line above when that extension is four characters long, leaving the bare file
            // name.
            newItem = new ListMocDTO("imported", fileName.substring(0, fileName.length() - 4), false);
            // Rejects an import whose name already exists. It returns before anything is stored.
            for (ListMocDTO item : listItems) {
                if (item.getFileName() != null && item.getFileName().equals(newItem.getFileName())) {
                    FileUtil.alertbox(getString(R.string.app_name), getString(R.string.filenameexist), this);
                    return;
                }
            }
            // dispatchMessage runs createHandler synchronously on this thread, so newItem is
            // stored before its points are inserted below.
            createHandler.dispatchMessage(new Message());
            int selectedLength = 0;
            if (pointDTOs != null) {
                selectedLength = pointDTOs.size();
            }

            // A null or empty point list still leaves the new, empty list saved; the toast then
            // reports 0.
            if (selectedLength > 0) {
                RealmHelper.getInstance().insertPoints(DatabaseMaps.pointDbsConvertFromPointDTOs(this, pointDTOs), newItem);
            }
            Toast.makeText(this, getString(R.string.numberLine) + " " + selectedLength, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for an invite code; an empty entry shows a toast and opens the dialog again instead of
     * closing quietly.
     */
    private void showInputInviteCode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setHint(R.string.mamoi);
        builder.setView(editText);
        builder.setTitle(getString(R.string.nhap_ma_moi));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!StringUtils.isEmpty(editText.getText().toString())) {
                    importPointsInvite(editText.getText().toString());
                } else {
                    Toast.makeText(ListMocManagerActivity.this, ListMocManagerActivity.this.getText(R.string.not_empty), Toast.LENGTH_SHORT).show();
                    showInputInviteCode();
                }
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //do nothing
            }
        });
        builder.show();
    }

    /**
     * Downloads a shared list and its points by invite code and stores them locally, refusing
     * codes already in the store.
     */
    private void importPointsInvite(final String inviteCode) {
        // Checked before any network call, so the same shared list is never fetched twice.
        if (RealmHelper.getInstance().isExistInviteCode(inviteCode)) {
            Toast.makeText(ListMocManagerActivity.this, getString(R.string.invite_code_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        mProgressDialog.show();
        Log.e(ListMocManagerActivity.class.getSimpleName(), "---" + inviteCode);
        // Only reached from the menu branch that checks getCurrentUser() is non-null, so its auth token
        // is available.
        Subscription subscription = RetrofitHelper.getBaseApi().getSharePoints(App.getInstance().getCurrentUser().getAuthToken(), inviteCode)
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<SharePointsInviteRes>() {
                    @Override
                    public void call(SharePointsInviteRes sharePointsInviteRes) {
                        mProgressDialog.dismiss();
                        if (sharePointsInviteRes != null) {
                            // The list is inserted before its points because the points are stored
                            // against that list; a null response only closes the dialog.
                            RealmHelper.getInstance().insertListMocDTO(sharePointsInviteRes.getList_moc());
                            RealmHelper.getInstance().insertPoints(sharePointsInviteRes.getPoints(), sharePointsInviteRes.getList_moc());
                            setView();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure, including ones raised by handleResult, closes the dialog
                        // and shows the no-connection message.
                        mProgressDialog.dismiss();
                        Log.e(ListMocManagerActivity.class.getSimpleName(), String.valueOf(throwable.getMessage()));
                        Toast.makeText(ListMocManagerActivity.this, getString(R.string.khong_ket_noi), Toast.LENGTH_LONG).show();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        mCompositeSubscription.unsubscribe();
        super.onDestroy();
    }

    /**
     * Runs on the thread that built the activity; both the creation popup and onActivityResult
     * trigger it, and it stores newItem and refreshes the button count.
     */
    private Handler createHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            createListMocFile();
            setNumberOnButton();
            return true;
        }
    });

    /**
     * Expects the row position in msg.arg1 and passes it to removeFileFromList, which refuses
     * position 0.
     */
    private Handler deleteHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            removeFileFromList(msg.arg1);
            setNumberOnButton();
            return true;
        }
    });

    /**
     * Expects the row position in msg.arg1; it is used by the adapter to make a row the default.
     */
    private Handler defaultHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            setDefaultFile(msg.arg1);
            return true;
        }
    });

    /**
     * Lets the file helper open the picker without holding a reference to this activity's private
     * method.
     */
    private Handler toBrowerOpenFileHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            browerOpenFile();
            return true;
        }
    });

    /**
     * GoogleAnalytics
     */

    @Override
    public void onStart() {
        super.onStart();
        // Analytics start and stop calls are paired with onStart and onStop so each visible
        // session is tracked once.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
