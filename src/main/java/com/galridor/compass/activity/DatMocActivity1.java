/*
 * Shows the points of the current default point list in a ListView and lets the user add, edit,
 * delete, search, filter, sort and pick them, then hands a picked point to CompassNewActivity.
 * handleReset is the hub: it reloads the local setup, the default ListMocDTO and its points from
 * Realm into listItems, and createListViewPoints then rebuilds the adapter and orders it through
 * sortPoints by mSort. The adapter and the dialogs report back through Handler callbacks, and most
 * of these end in handleReset, so after each change the screen is rebuilt from Realm rather than
 * from listItems. Menu actions also import a file as a new list, export, compute area, and call a
 * remote API through RetrofitHelper to share a list for an invite code, commit local points and
 * pull updated ones. Each request is kept in mCompositeSubscription until onDestroy, and onCreate
 * must run handleReset before it reads localSetup.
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
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.galridor.compass.App;
import com.galridor.compass.R;
import com.galridor.compass.view.adapter.PointMocAdapter;
import com.galridor.model.ListMocDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.model.bean.PointDb;
import com.galridor.model.bean.SharePointsInviteRes;
import com.galridor.model.db.RealmHelper;
import com.galridor.model.http.RxUtil;
import com.galridor.model.net.RetrofitHelper;
import com.galridor.utils.DatabaseMaps;
import com.galridor.utils.SortPointUtls;
import com.galridor.utils.Utls;
import com.galridor.xmeasure.commons.CalcUtils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.InputPoint;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class DatMocActivity1 extends AppCompatActivity {

    @BindView(R.id.list_view)
    ListView listView;

    @BindView(R.id.tvFileName)
    TextView tvFileName;

    @BindView(R.id.llGetAllPoint)
    LinearLayout llGetAllPoint;

    @BindView(R.id.tvNameUser)
    TextView tvNameUser;

    /**
     * Rebuilt on every createListViewPoints call and null until the first handleReset; sortPoints
     * calls notifyDataSetChanged on it, so it must exist before any sort runs.
     */
    PointMocAdapter listAdapter = null;
    /**
     * Built in onCreate from the local setup's moccantim X and Y, with 0 and an empty name for the
     * other constructor arguments.
     */
    private PointDTO pointSelected;
    /**
     * Reloaded by handleReset and addPointToListbyUser; updateHandler reads isCoordiXY from it to
     * decide which coordinates of an edited point are the source.
     */
    LocalSetupDTO localSetup;
    PointDTO newPoint;
    private String selectedPath;
    /**
     * Shared between the code that prepares a new list (createNewFile, onActivityResult) and
     * createHandler, which stores it, so it must be set before createHandler gets its message.
     */
    ListMocDTO newItem;
    private Context mContext;
    /**
     * handleReset replaces this reference, while setList and sortPoints change its contents in
     * place; the adapter is given whatever reference is current when createListViewPoints runs.
     */
    List<PointDTO> listItems = new ArrayList<>();
    private CompositeSubscription mCompositeSubscription;
    /**
     * Set by returnSelectedPoint and read by handleApply; if it is still null when handleApply
     * runs, the NullPointerException is caught there and an alert is shown.
     */
    private PointDTO newPointSelected;
    /**
     * Index of the choice in R.array.sort_items; sortPoints handles 0 to 7, and any other value
     * falls to the default comparator.
     */
    private int mSort = 0;
    /**
     * Index of the choice in R.array.filter_by_status_items, passed as is to
     * getAllPointsOfMocByStatus on each handleReset.
     */
    private int mFilter = 0;
    /**
     * Taken from the "class" intent extra; when it equals CompassNewActivity's simple name,
     * handleApply returns a result to the caller instead of starting a new CompassNewActivity.
     */
    private String mClassFrom = null;
    /**
     * Null or empty means no search; searchName then shows the whole filtered list instead of name
     * matches.
     */
    private String mSearch;
    private ProgressDialog mProgressDialog;
    /**
     * Reloaded from Realm by setToolbar, handleReset and showInviteCode, so other methods always
     * see the latest stored copy after one of those runs.
     */
    private ListMocDTO mListMocDTODefault;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * arg1 carries the row position in listItems that is to be deleted.
     */
    private Handler deleteHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            removeFileFromList(msg.arg1);
            return true;
        }
    });

    /**
     * arg1 carries the row position in listItems of the point the user picked.
     */
    private Handler returnPointHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            returnSelectedPoint(msg.arg1);
            return true;
        }
    });

    /**
     * obj carries the edited PointDTO; a null obj only reloads the list, and a valid edit is
     * converted, checked, saved to Realm and followed by a reload.
     */
    private Handler updateHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.obj != null) {
                PointDTO update = (PointDTO) msg.obj;
                String fileName = update.getName();
                double b = 0;
                double l = 0;
                double x = 0;
                double y = 0;
                // In XY mode, B and L are derived from the edited X and Y with the current local
                // setup. Otherwise B and L are taken as entered, and x and y stay 0, so the saved
                // point holds only geographic coordinates.
                if (localSetup.isCoordiXY()) {
                    x = update.getX();
                    y = update.getY();
                    PointblhDTO pt = ConverterUtils.convertXYtoBL(CommonUtils.loadLocalSetup(getApplicationContext()), new PointDTO(x, y, 0, "", 0, 0));
                    b = pt.getB();
                    l = pt.getL();
                } else {
                    b = update.getB();
                    l = update.getL();
                }
                // An all-zero pair in the source coordinates counts as no input: for example, in
                // XY mode with x = 0 and y = 0 the alert is shown and nothing is saved.
                if ((b == 0 && l == 0 && localSetup.isCoordiXY() == false) || (x == 0 && y == 0 && localSetup.isCoordiXY() == true)) {
                    CommonUtils.alertNhapSoLieuPhamVi_vido(-1000, 0, 0, DatMocActivity1.this);
                } else {
                    PointDTO edited = new PointDTO(x, y, 0, fileName, b, l);
                    // The point is marked origine only when the stored coordinate type is false
                    // and the datum name equals "WGS 84", ignoring case; every other combination
                    // clears the mark.
                    boolean isCoordiXY = CommonUtils.getCoordType(getApplicationContext());
                    String name = CommonUtils.loadDatum(getApplicationContext()).getname();
                    if ((isCoordiXY == false) && "WGS 84".equalsIgnoreCase(name)) {
                        edited.setOrigine(true);
                    } else {
                        edited.setOrigine(false);
                    }
                    // Carry over the time, id, owner, list id and seen mark so that updatePoint
                    // writes over the same record instead of creating another.
                    edited.setTime(update.getTime());
                    edited.setId(update.getId());
                    edited.setUser_id(update.getUser_id());
                    edited.setUser_name(update.getUser_name());
                    edited.setMoc_id(update.getMoc_id());
                    edited.setCheck(update.isCheck());

                    // These list edits are short-lived, because the handleReset below replaces
                    // listItems with a fresh load from Realm.
                    listItems.remove(update);
                    listAdapter.remove(update);
                    listItems.add(edited);
                    // The update goes through a PointDb built from the edited point, so the Realm
                    // record is what the reload below reads back.
                    RealmHelper.getInstance().updatePoint(DatabaseMaps.pointDbConvertFromPointDTO(DatMocActivity1.this, edited));
                    handleReset(null);
                }
            } else {
                LogUtils.e(getClass().getSimpleName(), "update.....................");
                handleReset(null);
            }
            return true;
        }
    });

    /**
     * Also published as Constants.saveHandlerDatmoc in addPointToListbyUser, so code outside this
     * activity can ask for a reload after a point is saved; onDestroy clears it.
     */
    private Handler saveInputPoint = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            handleReset(null);
            return true;
        }
    });

    /**
     * Only prints the chosen point's lat/lon form to standard output; it does not change the list.
     */
    private Handler returnInputPoint = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            PointDTO selected = (PointDTO) msg.obj;
            System.out.println(selected.toStringLatLon());
            return true;
        }
    });

    /**
     * Stores newItem as a new list and reloads; onActivityResult runs this with dispatchMessage,
     * so the list row exists before its points are inserted.
     */
    private Handler createHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            RealmHelper.getInstance().insertListMocDTO(newItem);
            handleReset(null);
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dat_moc_activity1);
        ButterKnife.bind(this);


        this.mContext = this;
        // handleReset must run before the next statement, because it is what loads localSetup,
        // which the pointSelected construction reads.
        this.handleReset(null);

        pointSelected = new PointDTO(localSetup.getMoccantim().getX(), localSetup.getMoccantim().getY(), 0,
                "");
        // Created here and unsubscribed in onDestroy; sharePoints, updatePoints and commitPoints
        // each add their request to it.
        mCompositeSubscription = new CompositeSubscription();

        setToolbar();

        // One dialog is shared by all three network actions; each success and error callback
        // dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.Processing));

        // The "get all points" bar stays hidden until a non-empty search runs; clicking it clears
        // the search and reloads the full list.
        llGetAllPoint.setVisibility(View.GONE);
        llGetAllPoint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearch = "";
                searchName();
            }
        });
        mClassFrom = getIntent().getStringExtra("class");
    }

    /**
     * Loads the default list, sets up the action bar with an empty title, and shows the list's
     * file name and an optional user name beneath it.
     */
    private void setToolbar() {
        mListMocDTODefault = RealmHelper.getInstance().getListMocDTODefault();
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setTitle("");
        tvFileName.setText(mListMocDTODefault.getFileName());

        /** check show name user */
        String name = "";
        // A name is shown only for a list with an invite code: its owner sees the code itself, and
        // anyone else sees the user_name of the first stored point of the list.
        if (!StringUtils.isEmpty(mListMocDTODefault.getInvite_code())) {
            // For example, a current user with id 7 on a list whose user_id is 7 sees the invite
            // code, while a logged-out user falls to the else branch.
            if (App.getInstance().getCurrentUser() != null && App.getInstance().getCurrentUser().getId() == mListMocDTODefault.getUser_id()) {
                name = mListMocDTODefault.getInvite_code();
            } else {
                List<PointDb> list = RealmHelper.getInstance().getAllPointsOfMoc(mListMocDTODefault);
                if (list.size() > 0) {
                    name = list.get(0).getUser_name();
                }
            }
        }

        // With no name to show, the label is hidden rather than left empty.
        if (StringUtils.isEmpty(name)) {
            tvNameUser.setVisibility(View.GONE);
        } else {
            tvNameUser.setText(name);
        }
    }

    /**
     * An out-of-range position is ignored without any message.
     */
    public void removeFileFromList(int position) {
        if (position < listItems.size()) {
            PointDTO pointDTO = listItems.get(position);
            // Deletion is allowed when the point has no owner (user_id 0), when no user is logged
            // in, or when the point belongs to the current user; otherwise a toast refuses it and
            // nothing changes.
            if (pointDTO.getUser_id() == 0 || App.getInstance().getCurrentUser() == null || pointDTO.getUser_id() == App.getInstance().getCurrentUser().getId()) {
                RealmHelper.getInstance().deletePoint(pointDTO.getId());
                handleReset(null);
            } else {
                Toast.makeText(this, getString(R.string.not_delete_point), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * There is no range check here, so the position must come from a row built from the current
     * listItems.
     */
    public void returnSelectedPoint(int position) {
        newPointSelected = listItems.get(position);
        handleApply(null);
    }

    /**
     * Rebuilds the screen from storage: it reloads the local setup, then the default list, then
     * that list's points filtered by mFilter, converts them to PointDTOs, and recreates and
     * re-sorts the adapter. Any search result on screen is replaced.
     */
    public void handleReset(View v) {
        localSetup = CommonUtils.loadLocalSetup(this);
        mListMocDTODefault = RealmHelper.getInstance().getListMocDTODefault();
        List<PointDb> listPointDb = RealmHelper.getInstance().getAllPointsOfMocByStatus(mListMocDTODefault, mFilter);
        listItems = DatabaseMaps.pointDTOsConvertFromPointDbs(this, listPointDb);
        createListViewPoints();
    }

    /**
     * Replaces the contents of listItems in place, then rebuilds and re-sorts the adapter, so
     * search results follow the current sort order.
     */
    public void setList(List<PointDTO> list) {
        listItems.clear();
        listItems.addAll(list);
        createListViewPoints();
    }

    /**
     * Passes the picked point's B, L, X, Y, name, WGS84 B and L, and origine flag as extras under
     * the datmoc keys, which the receiving screen must read by the same names.
     */
    public void handleApply(View v) {
        try {
            Intent intent = new Intent(this, CompassNewActivity.class);
            // When the caller is CompassNewActivity, an empty Intent is used, because it is
            // returned with setResult rather than started.
            if (mClassFrom != null && mClassFrom.equals(CompassNewActivity.class.getSimpleName())) {
                intent = new Intent();
            }

            // Add extras to the intent
            intent.putExtra("com.galridor.compass.activity.datmoc.b", newPointSelected.getB());
            intent.putExtra("com.galridor.compass.activity.datmoc.l", newPointSelected.getL());
            intent.putExtra("com.galridor.compass.activity.datmoc.x", newPointSelected.getX());
            intent.putExtra("com.galridor.compass.activity.datmoc.y", newPointSelected.getY());
            intent.putExtra("com.galridor.compass.activity.datmoc.name", newPointSelected.getName());
            intent.putExtra("com.galridor.compass.activity.datmoc.bwgs84", newPointSelected.getB_wgs84());
            intent.putExtra("com.galridor.compass.activity.datmoc.lwgs84", newPointSelected.getL_wgs84());
            intent.putExtra("com.galridor.compass.activity.datmoc.origine", newPointSelected.isOrigine());

            if (mClassFrom != null && mClassFrom.equals(CompassNewActivity.class.getSimpleName())) {
                setResult(RESULT_OK, intent);
                finish();
            } else {
                startActivity(intent);
            }
        } catch (Exception ex) {
            // Any exception while building or sending the intent, such as a null newPointSelected,
            // shows this alert instead.
            CommonUtils.alertNhapSoLieu(this);
        }
    }

    /**
     * The three handlers are given to the adapter; deleteHandler and returnPointHandler take a
     * position in arg1, and updateHandler takes a PointDTO in obj.
     */
    public void createListViewPoints() {
        listAdapter = new PointMocAdapter(this,
                R.layout.point_item, listItems,
                deleteHandler, returnPointHandler, updateHandler);
        // Without a default list, the new adapter is neither attached to the ListView nor sorted.
        if (mListMocDTODefault != null) {
            // A list counts as a share group whenever its invite code is not null, even if it is
            // empty.
            listAdapter.setShareGroup(mListMocDTODefault.getInvite_code() != null);
            setListAdapter(listAdapter);
            sortPoints();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // MenuBuilder is a restricted support-library class, hence the SuppressLint;
        // setOptionalIconsVisible makes icons show in the overflow menu.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        inflater.inflate(R.menu.dat_moc_menu, menu);
        MenuItem share = menu.findItem(R.id.share_list_points);
        MenuItem sync = menu.findItem(R.id.sync);
        MenuItem disconnect = menu.findItem(R.id.disconnect);
        MenuItem export = menu.findItem(R.id.export);

        // Export is shown when no user is logged in, or when the list has no invite code, has no
        // owner (user_id 0), or belongs to the current user; it is hidden only for a shared list
        // owned by someone else.
        if (App.getInstance().getCurrentUser() == null || (App.getInstance().getCurrentUser() != null
                && (mListMocDTODefault.getInvite_code() == null || mListMocDTODefault.getUser_id() == 0 || mListMocDTODefault.getUser_id() == App.getInstance().getCurrentUser().getId()))) {
            export.setVisible(true);
        } else {
            export.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Cases end with either return true or break, and the method returns true after the
        // switch, so every item, handled or not, is reported as consumed.
        switch (item.getItemId()) {

            case R.id.themdiem:
                addPointToListbyUser();
                return true;
            case R.id.localsetup:
                this.gotoLocalSetup();
                return true;
            case R.id.search:
                this.searchNameDialog();
                return true;
            case R.id.find_with_check:
                this.dialogFilterByChecked();
                break;
            case R.id.tinhdientich:
                // The area and perimeter calculation needs at least three points; with two or
                // fewer, a message is shown instead.
                if (listItems != null && listItems.size() > 2) {
                    FileUtil.alertbox(getString(R.string.app_name),
                            CalcUtils.tinhDienTichChuVi(listItems, this), this);
                } else {
                    FileUtil.alertbox(getString(R.string.app_name),
                            getString(R.string.atMin3), this);
                }
                return true;
            case R.id.sort:
                this.sortPointSetting();
                break;

            case R.id.exportx:
                // Both exports write the whole default list, not just the filtered or searched
                // rows on screen.
                FileUtil.exportXLSWayPoints(this, mListMocDTODefault);
                return true;
            case R.id.exporttxt:
                FileUtil.exportTXTWayPoints(this, mListMocDTODefault);
                return true;
            case R.id.googlemap:
                this.gotoGooglemap();
                return true;
            case R.id.listmoc_manager:
                startActivity(new Intent(this, ListMocManagerActivity.class));
                break;
            case R.id.video_tutor:
                CommonUtils.gotoYoutube(this, getString(R.string.video_5));
                return true;
            case R.id.share_list_points:
                // Sharing needs a logged-in user, and it is refused for a shared list that has an
                // owner other than the current user; refused users are sent to ToolsSetupActivity.
                if (App.getInstance().getCurrentUser() == null || (mListMocDTODefault.getInvite_code() != null && mListMocDTODefault.getUser_id() != 0 && mListMocDTODefault.getUser_id() != App.getInstance().getCurrentUser().getId())) {
                    Toast.makeText(this, getString(R.string.chua_login), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, ToolsSetupActivity.class));
                } else {
                    sharePoints();
                }
                break;
            case R.id.update:
                // Pulling updates needs a logged-in user and a list with an invite code, that is,
                // a list that has been shared.
                if (App.getInstance().getCurrentUser() == null || mListMocDTODefault.getInvite_code() == null) {
                    Toast.makeText(this, getString(R.string.chua_login), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, ToolsSetupActivity.class));
                } else {
                    callUpdatePoint();
                }
                break;
            case R.id.commit:
                // Committing needs only a logged-in user; commitPoints decides which points are
                // sent.
                if (App.getInstance().getCurrentUser() == null) {
                    Toast.makeText(this, getString(R.string.chua_login), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, ToolsSetupActivity.class));
                } else {
                    callCommitPoints();
                }
                break;
            case R.id.disconnect:
                // Disconnecting needs a logged-in user and a shared list.
                if (App.getInstance().getCurrentUser() == null || mListMocDTODefault.getInvite_code() == null) {
                    Toast.makeText(this, getString(R.string.chua_login), Toast.LENGTH_LONG).show();
                    startActivity(new Intent(this, ToolsSetupActivity.class));
                } else {
                    disconnect();
                }
                break;
        }
        return true;
    }

    private void gotoGooglemap() {
        // With an empty list, only a popup is shown; otherwise the current listItems are wrapped
        // with Parceler and passed to the map screen.
        if (listItems == null || listItems.size() == 0) {
            CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.pointlist0));
        } else {
            Intent i = new Intent(this, VeDuongDiGoolgeMapActivity2.class);
            Bundle b = new Bundle();
            b.putParcelable("listItems", Parcels.wrap(listItems));
            i.putExtras(b);
            // Whatever the map screen returns, onActivityResult refreshes the list through
            // searchName.
            startActivityForResult(i, 1003);
        }
    }

    /**
     * Asks for a name to search for; the OK button and the keyboard search action both store the
     * text in mSearch and run searchName.
     */
    private void searchNameDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        alert.setView(editText);

        alert.setTitle(getString(R.string.search_name_point));
        alert.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mSearch = editText.getText().toString();
                searchName();
            }
        });

        alert.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel reloads the list but leaves mSearch as it was.
                handleReset(null);
            }
        });
        final AlertDialog alertDialog = alert.show();
        // The listener is attached after show() so it can dismiss the dialog that is now on screen
        // once the keyboard search key is pressed.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSearch = editText.getText().toString();
                    searchName();
                    alertDialog.dismiss();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An empty or null mSearch restores the full filtered list and hides the "get all" bar; any
     * other text shows the bar and lists only the matching points.
     */
    private void searchName() {
        if (StringUtils.isEmpty(mSearch)) {
            handleReset(null);
            llGetAllPoint.setVisibility(View.GONE);
        } else {
            llGetAllPoint.setVisibility(View.VISIBLE);
            // The search runs within the default list only and does not apply mFilter.
            List<PointDb> listPointDb = RealmHelper.getInstance().searchNamePoints(mSearch, mListMocDTODefault);
            List<PointDTO> list = DatabaseMaps.pointDTOsConvertFromPointDbs(this, listPointDb);
            setList(list);
        }
    }

    private void gotoLocalSetup() {
        // The view is built only to obtain a context, which is this activity.
        Intent i = new Intent(new View(this).getContext(),
                LocalSetupActivity.class);

        try {
            // The result comes back through onActivityResult, which refreshes the list.
            startActivityForResult(i, Constants.REQUEST_CODE_SETUP);
        } catch (android.content.ActivityNotFoundException ex) {
            Log.d(getString(R.string.app_name), ex.toString());
        }
    }

    /**
     * Opens the input dialog for a new point, after checking the point limit for the non-full
     * version.
     */
    private void addPointToListbyUser() {
        // Without the full version, a list that already has 4 or more points cannot grow: with 4
        // points, the popup is shown and the method returns.
        if (!FileUtil.getDKfullVersion(this, "MyPrefsFile")) {
            if (listItems != null && listItems.size() >= 4) {
                CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
                return;
            }
        }
        localSetup = CommonUtils.loadLocalSetup(DatMocActivity1.this);
        newPoint = new PointDTO(0, 0, 0, "", localSetup, new Date());
        InputPoint ip = new InputPoint(this, returnInputPoint, saveInputPoint);
        // Published as a static handler so the input dialog or other code can trigger a reload;
        // onDestroy sets it back to null.
        Constants.saveHandlerDatmoc = saveInputPoint;

        // The dialog gets every point of the default list, not the filtered listItems.
        ip.selectItemNewWaypoint(
                DatabaseMaps.pointDTOsConvertFromPointDbs(this, RealmHelper.getInstance().getAllPointsOfMoc(mListMocDTODefault)));
    }

    /**
     * Shows the status filter choices with the current mFilter selected; choosing one stores its
     * index and reloads from Realm.
     */
    private void dialogFilterByChecked() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                this);
        String[] filters = getResources().getStringArray(
                R.array.filter_by_status_items);

        builderSingle.setTitle(getString(R.string.find_with_check));
        builderSingle.setSingleChoiceItems(filters, mFilter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mFilter = which;
                dialog.dismiss();
                handleReset(null);
            }
        });

        // This button, labelled cancel, only closes the dialog.
        builderSingle.setPositiveButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        builderSingle.show();
    }

    /**
     * Shows the sort choices with the current mSort selected; choosing one stores it and re-sorts
     * listItems without reloading.
     */
    private void sortPointSetting() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                this);
        String[] sorts = getResources().getStringArray(
                R.array.sort_items);

        builderSingle.setTitle(getString(R.string.sort));
        builderSingle.setSingleChoiceItems(sorts, mSort, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mSort = which;
                sortPoints();
                dialog.dismiss();
            }
        });
        builderSingle.setPositiveButton(getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel clears mSearch, so the next searchName shows the full list.
                        mSearch = null;
                    }
                });
        builderSingle.show();
    }

    /**
     * Sorts listItems in place with the comparator chosen by mSort, then notifies the adapter.
     */
    private void sortPoints() {
        switch (mSort) {
            case 0:
                Collections.sort(listItems, new SortPointUtls.DefaultComparator());
                listAdapter.notifyDataSetChanged();
                break;
            case 1:
                Collections.sort(listItems, new SortPointUtls.NameComparator());
                listAdapter.notifyDataSetChanged();
                break;
            case 2://sort by distance asc
                // The distance sorts run only when a nonzero "local_lat" is stored in SPUtils;
                // otherwise nothing is sorted or refreshed.
                if (SPUtils.getInstance().getFloat("local_lat", 0) != 0) {
                    double localLat = SPUtils.getInstance().getFloat("local_lat", 0);
                    double localLng = SPUtils.getInstance().getFloat("local_lng", 0);
                    for (PointDTO p : listItems) {
                        // The stored floats are widened to double, and each point's distance in km
                        // from that position to its B and L is saved on the point before sorting.
                        double distance = Utls.getDistanceFromLatLonInKm(localLat, localLng, p.getB(), p.getL());
                        p.setDistance(distance);
                    }
                    Collections.sort(listItems, new SortPointUtls.DistanceAscComparator());
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 3://sort by distance desc
                if (SPUtils.getInstance().getFloat("local_lat", 0) != 0) {
                    double localLat = SPUtils.getInstance().getFloat("local_lat", 0);
                    double localLng = SPUtils.getInstance().getFloat("local_lng", 0);
                    LogUtils.e(getClass().getSimpleName(), localLat, localLng);
                    for (PointDTO p : listItems) {
                        double distance = Utls.getDistanceFromLatLonInKm(localLat, localLng, p.getB(), p.getL());
                        p.setDistance(distance);
                    }
                    Collections.sort(listItems, new SortPointUtls.DistanceDescComparator());
                    listAdapter.notifyDataSetChanged();
                }
                break;
            case 4://left to right
                Collections.sort(listItems, new SortPointUtls.LeftToRightComparator());
                listAdapter.notifyDataSetChanged();
                break;
            case 5:
                Collections.sort(listItems, new SortPointUtls.RightToLeftComparator());
                listAdapter.notifyDataSetChanged();
                break;
            case 6:
                Collections.sort(listItems, new SortPointUtls.TopToDownComparator());
                listAdapter.notifyDataSetChanged();
                break;
            case 7:
                Collections.sort(listItems, new SortPointUtls.DownToTopComparator());
                listAdapter.notifyDataSetChanged();
                break;
            // Any mSort outside 0 to 7 uses the default order.
            default:
                Collections.sort(listItems, new SortPointUtls.DefaultComparator());
                listAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts a blank list; the popup fills in newItem and then sends createHandler a message to
     * store it and reload.
     */
    private void createNewFile() {
        newItem = new ListMocDTO("", "", false);
        CommonUtils.getPopupTitleAndFileName(this,
                getString(R.string.app_name),
                getString(R.string.listmocfilename), newItem, 1, createHandler);
    }

    /**
     * Every returning activity first refreshes the list through searchName; only a successful file
     * pick then imports.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        searchName();
        if (resultCode == RESULT_OK
                && requestCode == Constants.REQUEST_OPEN_FILE) {
            selectedPath = intent.getStringExtra("RESULT_PATH");
            LocalSetupDTO localSetup=CommonUtils.loadLocalSetup(this);
            List<PointDTO> list = FileUtil.importListFromFile(selectedPath,this,localSetup);
            int numberLine=0;
            String filename = FileUtil.getFileNameFromPath(selectedPath) + Constants.EXTEND_FILE_WPL;
            // The stored name is the built filename with its last four characters removed, and the
            // duplicate check below compares it with the existing names.
            newItem = new ListMocDTO("imported", filename.substring(0, filename.length() - 4), false);
            // The import goes ahead only if no existing list has the same file name.
            boolean isProcess = true;
            // Lists with a null file name are skipped in the duplicate check.
            for (ListMocDTO i : RealmHelper.getInstance().getAllListMocDTO()) {
                if (i.getFileName() != null) {
                    if (i.getFileName().equals(newItem.getFileName())) {
                        isProcess = false;
                        break;
                    }
                }
            }
            if (!isProcess) {
                FileUtil.alertbox(getString(R.string.app_name),
                        getString(R.string.filenameexist), this);
            } else {
                // The imported points are first written out under the built filename, and the
                // count is then shown even when it is 0.
                FileUtil.exportListPointToFile(filename, this, list, localSetup);
                numberLine  =list==null?0:list.size();
                Toast.makeText(DatMocActivity1.this, getString(R.string.numberLine) + " " + numberLine, Toast.LENGTH_LONG).show();
                // The new list is created only when at least one point was imported, then its
                // points are stored. dispatchMessage runs createHandler at once on this thread
                // rather than queuing it.
                if (numberLine > 0) {
                    this.createHandler.dispatchMessage(new Message());
                    // Points are inserted only after createHandler has stored newItem, so they
                    // attach to a list that already exists.
                    RealmHelper.getInstance().insertPoints(DatabaseMaps.pointDbsConvertFromPointDTOs(this, list), newItem);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so the analytics session follows the activity being
        // visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * Attaches the adapter to the ListView and refreshes it.
     */
    public void setListAdapter(PointMocAdapter adapter) {
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * A list that already has an invite code only shows that code, with no request. Otherwise
     * ownerless points and the list are stamped with the current user, and all points are sent to
     * the server, which replies with the list carrying its new code.
     */
    private void sharePoints() {
        if (!StringUtils.isEmpty(mListMocDTODefault.getInvite_code())) {
            showInviteCode();
            return;
        }

        // Every path below dismisses this in the success or the error callback.
        mProgressDialog.show();

        List<PointDb> list = RealmHelper.getInstance().getAllPointsOfMoc(mListMocDTODefault);
        for (PointDb p : list) {
            // Points without an owner (user_id 0) are stamped with the current user's id and
            // name, as the list is below. Points that have an owner keep it.
            if (p.getUser_id() == 0) {
                p.setUser_id(App.getInstance().getCurrentUser().getId());
                p.setUser_name(App.getInstance().getCurrentUser().getName());
                RealmHelper.getInstance().updatePoint(p);
            }
        }
        // Reloading here also replaces mListMocDTODefault, so the ownership check below reads a
        // fresh copy.
        handleReset(null);

        if (mListMocDTODefault.getUser_id() == 0) {
            //set ownership
            mListMocDTODefault.setUser_id(App.getInstance().getCurrentUser().getId());
            RealmHelper.getInstance().updateListMocDTO(mListMocDTODefault);
        }

        // serializeNulls keeps null fields in the JSON; the plain Gson used in commitPoints leaves
        // them out.
        Gson g = new GsonBuilder().
                serializeNulls()
                .create();
        LogUtils.e(this.getClass().getSimpleName(), g.toJson(list));

        // Sends the auth token, the list id, its file name and the point JSON. The response is
        // passed through RxUtil's scheduler and result helpers before the callbacks run.
        Subscription subscription = RetrofitHelper.getBaseApi().sharePoints(App.getInstance().getCurrentUser().getAuthToken(), mListMocDTODefault.getId(), mListMocDTODefault.getFileName(), g.toJson(list))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<ListMocDTO>() {
                    @Override
                    public void call(final ListMocDTO listMocDTO) {
                        mProgressDialog.dismiss();
                        // A null response only dismisses the dialog and leaves the list unshared.
                        if (listMocDTO != null) {
                            // The invite code is set inside a Realm transaction, and
                            // updateListMocDTO then stores the list.
                            RealmHelper.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    mListMocDTODefault.setInvite_code(listMocDTO.getInvite_code());
                                }
                            });

                            RealmHelper.getInstance().updateListMocDTO(mListMocDTODefault);

                            // showInviteCode reloads the list from Realm, so it shows the code
                            // just stored.
                            showInviteCode();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure dismisses the dialog and shows a connection-failure toast;
                        // no local changes made before the request are undone.
                        mProgressDialog.dismiss();
                        Toast.makeText(DatMocActivity1.this, "fail to connect to server.example/203.0.113.10:8", Toast.LENGTH_LONG).show();
                    }
                });
        // Kept so onDestroy can cancel the request and its callbacks.
        mCompositeSubscription.add(subscription);
    }

    /**
     * Shows the invite code of the freshly reloaded default list in a dialog whose close button
     * does nothing more.
     */
    private void showInviteCode() {
        mListMocDTODefault = RealmHelper.getInstance().getListMocDTODefault();
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle(getString(R.string.invite_code));
        alert.setMessage(mListMocDTODefault.getInvite_code());

        alert.setPositiveButton(getString(R.string.closeButton), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alert.show();
    }

    /**
     * Asks for confirmation through FileUtil.alertboxWithHandler; commitPoints runs when
     * hlCommitPoints gets its message.
     */
    private void callCommitPoints() {
        FileUtil.alertboxWithHandler(getString(R.string.app_name_header), getString(R.string.commit), this, hlCommitPoints);
    }

    /**
     * Asks for confirmation in the same way; updatePoints runs when hlUpdatePoint gets its
     * message.
     */
    private void callUpdatePoint() {
        FileUtil.alertboxWithHandler(getString(R.string.app_name_header), getString(R.string.update), this, hlUpdatePoint);
    }

    Handler hlCommitPoints = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            commitPoints();
            return true;
        }
    });

    Handler hlUpdatePoint = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            updatePoints();
            return true;
        }
    });

    /**
     * Fetches the server's points for the current list and stores them locally.
     */
    private void updatePoints() {
        mProgressDialog.show();
        Subscription subscription = RetrofitHelper.getBaseApi().updatePoints(App.getInstance().getCurrentUser().getAuthToken(), mListMocDTODefault.getId())
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<SharePointsInviteRes>() {
                    @Override
                    public void call(SharePointsInviteRes res) {
                        mProgressDialog.dismiss();
                        // The success toast is shown even when the response is null, in which case
                        // nothing is stored.
                        ToastUtils.showLong(R.string.update_success);
                        if (res != null) {
                            // The same timeUpdate value goes to both calls, and the server points
                            // are inserted before deletePoints runs for this list.
                            long timeUpdate = System.currentTimeMillis();
                            RealmHelper.getInstance().insertPoints(res.getPoints(), mListMocDTODefault, timeUpdate);
                            RealmHelper.getInstance().deletePoints(mListMocDTODefault, timeUpdate);
                            handleReset(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressDialog.dismiss();
                        Toast.makeText(DatMocActivity1.this, "fail to connect to server.example/203.0.113.10:8", Toast.LENGTH_LONG).show();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * The list owner sends every point of the list; any other user sends only the points returned
     * for their own user id.
     */
    private void commitPoints() {
        mProgressDialog.show();

        List<PointDb> list = null;
        if (mListMocDTODefault.getUser_id() == App.getInstance().getCurrentUser().getId()) {
            list = RealmHelper.getInstance().getAllPointsOfMoc(mListMocDTODefault);
        } else {
            list = RealmHelper.getInstance().getAllPointsOfMoc(mListMocDTODefault, App.getInstance().getCurrentUser().getId());
        }

        // Plain Gson leaves out null fields, unlike the JSON built in sharePoints.
        Subscription subscription = RetrofitHelper.getBaseApi().commitPoints(App.getInstance().getCurrentUser().getAuthToken(), mListMocDTODefault.getId(), mListMocDTODefault.getFileName(), new Gson().toJson(list))
                .compose(RxUtil.rxSchedulerHelper())
                .compose(RxUtil.handleResult())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        ToastUtils.showLong(R.string.commit_success);
                        mProgressDialog.dismiss();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mProgressDialog.dismiss();
                        Toast.makeText(DatMocActivity1.this, "fail to connect to server.example/203.0.113.10:8", Toast.LENGTH_LONG).show();
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Removes the list from local storage only, with no server request, and closes the screen.
     */
    private void disconnect() {
        RealmHelper.getInstance().deleteListMocDTO(mListMocDTODefault);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops results from pending requests from reaching callbacks of a destroyed
        // activity, and clearing the static handler stops outside code from reaching this
        // instance.
        mCompositeSubscription.unsubscribe();
        Constants.saveHandlerDatmoc = null;
        super.onDestroy();
    }
}
