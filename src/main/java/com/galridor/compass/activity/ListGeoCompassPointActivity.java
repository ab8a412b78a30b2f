/*
 * Shows the GeoCompassPointDTO entries read from "listgeocompass.txt" under the export path in a
 * list with a delete action per row. A delete removes the item from memory and the adapter, then
 * rewrites the file by deleting it and appending each remaining item. Both the satellite menu item
 * and the options menu export the points with FileUtil.exportXLSGeoCompass.
 */
package com.galridor.compass.activity;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galridor.compass.R;
import com.galridor.compass.view.adapter.GeoCompassPointAdapter;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.xmeasure.commons.FileUtil;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ListGeoCompassPointActivity extends ListActivity {
	GeoCompassPointAdapter listAdapter = null;
	List<GeoCompassPointDTO> listItems = null;
	private Context mContext;
	
	/**
	 * The adapter posts the position of the row to delete in msg.arg1.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			removeFileFromList(msg.arg1);
			return true;
		}
	});

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_geo_compass_point);		
		
		listItems = FileUtil.getListGeoCompassFromFile(getString(R.string.pathToExportFile) + "listgeocompass.txt", this);

		createListView();
		
		mSatelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_list_geo_compass_point);
		mContext = this;
		createSateMenu();
	}
	
	private SatelliteMenu mSatelliteMenu;
	
	private void createSateMenu(){
		mSatelliteMenu.setExpandDuration(500);
		mSatelliteMenu.setCloseItemsOnClick(true);
		mSatelliteMenu.setTotalSpacingDegree(0);		 
		mSatelliteMenu.setMainImage(R.drawable.plus);
		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		items.add(new SatelliteMenuItem(1, R.drawable.excel));
		mSatelliteMenu.addItems(items);
		// The listener uses mContext because "this" inside the anonymous class refers to the
		// listener, not to the activity.
		mSatelliteMenu
				.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
					public void eventOccured(int id) {
						if (id == 1) {
							FileUtil.exportXLSGeoCompass(mContext);
						}
					}
				});

	}
	public void removeFileFromList(int position) {
		GeoCompassPointDTO item = listItems.get(position);
		listItems.remove(item);
		listAdapter.remove(item);
		setListAdapter(listAdapter);
		deleteInFile();
	}
	/**
	 * Removing the last item leaves the file deleted and not recreated. A failure partway through
	 * shows a toast and can leave the file holding only the items written so far.
	 */
	private void deleteInFile(){
		try{
			FileUtil.deleteFile("listgeocompass.txt", this);
			if (listItems != null && listItems.size() > 0) {
				for (GeoCompassPointDTO item : listItems) {				
					FileUtil.addGeoCompassToFile("listgeocompass.txt", this,
							item);
				}
			}
	   } catch(Exception ex){
		   Toast.makeText(getApplicationContext(),
					getString(R.string.smsErrorSaving),
					Toast.LENGTH_SHORT).show();
		  
	   }
	}
	public void createListView() {
		listAdapter = new GeoCompassPointAdapter(this,
				R.layout.geo_compass_point_item, listItems,
				deleteHandler);
		setListAdapter(listAdapter);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_geo_compass_menu, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.exportx:
			FileUtil.exportXLSGeoCompass(this);
			return true;
		default:
			return false;
		}
	}
}
