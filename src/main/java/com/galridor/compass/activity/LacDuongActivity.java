/*
 * Keeps a list of points read from "listLD.wpl" under the export path, sorted newest first and
 * shown through PointMocAdapter. The adapter reports row actions by posting the row position in
 * msg.arg1 to deleteHandler or returnPointHandler. Choosing a point writes the list back to the
 * file, stores the point with CommonUtils.saveMoc and opens CompassNewActivity. The map action
 * sends every point's WGS84 coordinates to the map screen with request code 1003, and the list is
 * reloaded from the file when that screen returns. The back key also writes the list before
 * leaving.
 */
package com.galridor.compass.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.compass.view.adapter.PointMocAdapter;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class LacDuongActivity extends ListActivity {
	LocalSetupDTO localSetup;
	TextView tvVitriMoc;
	PointMocAdapter listAdapter = null;
	List<PointDTO> listItems = null;
	private Context mContext;
	private SatelliteMenu mSatelliteMenu;
	private PointDTO pointSelected;
	/**
	 * The three handlers are created with the activity, so the adapter's messages are handled on
	 * the thread that built it.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			removeFileFromList(msg.arg1);
			return true;
		}
	});
	private Handler returnPointHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			returnSelectedPoint(msg.arg1);
			return true;
		}
	});
	
	/**
	 * Passed to addCurrentPointToListbyUser; any message it receives rebuilds the adapter over the
	 * current listItems.
	 */
	private Handler returnPointNameHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			createListViewPoints();
			return true;
		}
	});

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.lac_duong_activity);
		tvVitriMoc = (TextView) findViewById(R.id.vitrimoc);
		listItems = new ArrayList<PointDTO>();

		localSetup = CommonUtils.loadLocalSetup(this);
		reset();
		mContext = this;
		mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_lacduong);
		createSateMenu();
	}

	private void createSateMenu() {
		mSatelliteMenu.setExpandDuration(500);
		mSatelliteMenu.setCloseItemsOnClick(true);
		mSatelliteMenu.setTotalSpacingDegree(0);
		mSatelliteMenu.setMainImage(R.drawable.plus);
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_mapmode));
		mSatelliteMenu.addItems(items);
		mSatelliteMenu
				.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
					public void eventOccured(int id) {
						if (id == 1) {
							gotoGooglemap();
						}
					}
				});

	}

	/**
	 * The list is read before pointSelected is built from the moccantim X and Y, so
	 * setSelectedIndex sees the freshly loaded items.
	 */
	private void reset() {		
		listItems = FileUtil.getListFromFile(getString(R.string.pathToExportFile) + "listLD.wpl", this, localSetup);

		pointSelected = new PointDTO(localSetup.getMoccantim().getX(),
				localSetup.getMoccantim().getY(), 0, "");
		CommonUtils.setSelectedIndex(listItems, pointSelected, tvVitriMoc, this);
		// Points without a time go last and the rest run from latest to earliest; times t1 < t2
		// plus one null give [t2, t1, null].
		Collections.sort(listItems, new Comparator<PointDTO>() {
			public int compare(PointDTO p1, PointDTO p2) {
				if (p1.getTime() == null) {
					return p2.getTime() == null ? 0 : 1;
				} else if (p2.getTime() == null) {
					return -1;
				} else {
					return p2.getTime().compareTo(p1.getTime());
				}
			}
		});
		createListViewPoints();
	}

	/**
	 * After the removal the selection is recomputed, because positions shift and the selected
	 * point may be the one removed.
	 */
	public void removeFileFromList(int position) {
		PointDTO item = listItems.get(position);
		listItems.remove(item);
		listAdapter.remove(item);
		setListAdapter(listAdapter);
		CommonUtils.setSelectedIndex(listItems, pointSelected, tvVitriMoc, this);
	}

	public void returnSelectedPoint(int position) {
		PointDTO item = listItems.get(position);
		
		handleReturnPoint(item);
	}
	public void handleAddStartPoint(View view) {
		localSetup = CommonUtils.loadLocalSetup(this);
		CommonUtils.addCurrentPointToListbyUser(localSetup,listItems,this, 0, returnPointNameHandler);
		listAdapter.notifyDataSetChanged();
	}
	/**
	 * The file is deleted first and written again only when the list is not empty, so an empty
	 * list leaves no file; errors are only printed.
	 */
	private void saveList(){
		try {
			FileUtil.deleteFile("listLD.wpl", this);
			if (listItems != null && listItems.size() > 0)
				FileUtil.exportListPointToFile(
						"listLD.wpl",
						this, listItems, localSetup);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
	}
	
	/**
	 * Only the first point whose name starts with "@" is stored as the start point; with none, an
	 * error alert appears and the compass screen is not opened.
	 */
	public void handleReturnStartPoint(View view) {
		saveList();
		Boolean checkStartPointExist = false;
		for (PointDTO item : listItems) {
			if(item.getName() != null && item.getName().startsWith("@")){
				checkStartPointExist = true;
				CommonUtils.saveMoc(item.getName(),
						item.getX(), item.getY(),item.getB(),item.getL(),	this);
				break;
			}
		}
		if(checkStartPointExist){
			handletimmoc();
		}
		else{
			FileUtil.alertbox(getString(R.string.errTitle),
					getString(R.string.khongthaystartpoint), this);
		}
		
	}
	public void handletimmoc() {
		Intent i = new Intent(this,CompassNewActivity.class);
		startActivity(i);
	}
	public void createListViewPoints() {
		listAdapter = new PointMocAdapter(this, R.layout.point_item, listItems,
				deleteHandler, returnPointHandler,null);
		setListAdapter(listAdapter);
	}
	
	

	public void handleAddCurrentPoint(View view) {
		localSetup = CommonUtils.loadLocalSetup(this);
	
		CommonUtils.addCurrentPointToListbyUser(localSetup,
				listItems, this, 1, returnPointNameHandler);
		createListViewPoints();
	}

	/**
	 * The list is saved before the point is stored, and the compass screen opens even when the
	 * point is null.
	 */
	private void handleReturnPoint(PointDTO pointSelected) {
		saveList();
		if (pointSelected != null) {
			CommonUtils.saveMoc(pointSelected.getName(),
					pointSelected.getX(), pointSelected.getY(),pointSelected.getB(),pointSelected.getL(),	this);
		}
		handletimmoc();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.lac_duong_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.googlemap:
			gotoGooglemap();
			return true;

		default:
			return false;
		}
	}

	/**
	 * Points whose WGS84 B and L are both zero are converted from local XY with the current local
	 * setup. The result is written back onto the item, so later calls reuse it. Each point is
	 * keyed by its list index.
	 */
	private void gotoGooglemap() {

		if (listItems == null || listItems.size() == 0)
			return;
		Hashtable<Integer, PointblhDTO> dictListItems = new Hashtable<Integer, PointblhDTO>();
		if (listItems != null) {

			for (int i = 0; i < listItems.size(); i++) {
				PointDTO item = listItems.get(i);
				if(item.getB_wgs84() == 0 && item.getL_wgs84() == 0){
					PointblhDTO pointBlh = ConverterUtils.convertLocalXYtoWgs84BL(
							CommonUtils.loadLocalSetup(this), item);
					item.setB_wgs84(pointBlh.getB());
					item.setL_wgs84(pointBlh.getL());
				}
				PointblhDTO point = new PointblhDTO(item.getB_wgs84(),item.getL_wgs84(),item.getName());
				dictListItems.put(new Integer(i), point);
			}
		}
		try {
			Bundle b = new Bundle();

			b.putSerializable("listItems", dictListItems);
			View v = new View(this);
			// Create a new intent to wrap the bundle
			Intent i = new Intent(v.getContext(),
					VeDuongDiGoolgeMapActivity2.class);
			// Store the bundle inside
			i.putExtras(b);
			i.putExtra("fromlacduong", true);
			// Start the activity
			startActivityForResult(i, 1003);
		} catch (Exception ex) {
			Log.i("Error in A ", ex.toString());
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			    saveList();
		return super.onKeyDown(keyCode, event);
	}
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	 switch (requestCode) {
		 case 1003:
			 reset();
			 break;

		 default:
			 break;
	    }
	}
	@Override
	public void onStart() {
		super.onStart();
		// The analytics start here is paired with the stop in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
