/*
 * Lists the area records kept in CalcSDatabase and lets the user create, rename, delete, import,
 * export and open them. User actions open popups or adapter callbacks, and these report back
 * through the Handler fields. The handler callbacks change the database and then either rebuild
 * the list through setView or extend it through createArea. The callbacks share listItems and
 * newItem, so newItem must be filled by the popups before createHandler fires. The database is
 * opened in onResume and setView and closed in onPause and onDestroy.
 */
package com.galridor.compass.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lamerman.FileDialog;
import com.galridor.compass.R;
import com.galridor.compass.database.CalcSDatabase;
import com.galridor.compass.view.adapter.ListCalcSAdapter;
import com.galridor.model.ListCalcSDTO;
import com.galridor.model.ListItems;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;

import java.util.Date;
import java.util.List;

public class CalcSActivity extends ListActivity{
	// for creating new field
	Button bt;
	private CalcSDatabase datasource;
	ListCalcSAdapter listAdapter = null;
	List<ListCalcSDTO> listItems = null;
	TextView tv = null;
	// for new object
	ListCalcSDTO newItem = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.calc_s_activity);
		
		bt = (Button) findViewById(R.id.add);
		registerForContextMenu(getListView());
		
		//call table in database
		datasource = new CalcSDatabase(this);
		
		setView();
		
		setNumberOnButton();
		
		CommonUtils.goiYappUTMAreaMeasure(this);
	}
	
	/**
	 * Opens the database before inserting, because onPause and onDestroy close it, then inserts
	 * newItem and refreshes the record count on the add button.
	 */
	private Handler createHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			//create in database for Calc S activity
			datasource.open();
					
			createArea();
			setNumberOnButton();
			return true;
		}
	});
	
	/**
	 * arg1 carries the row index reported by the adapter.
	 */
	private Handler gotoHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			//open the point list of the selected area
			int position = msg.arg1;
			gotoDatMoc(position);
			
			return true;
		}
	});
	
	//edit a data
	private Handler editHandler = new Handler(new Handler.Callback() {
		
		// Expects arg1 as the index into listItems and obj as the new title string; the whole list
		// is read from the database again afterwards.
		public boolean handleMessage(Message msg) {
			//update the title of the selected area
			int position = msg.arg1;
			ListCalcSDTO listCalcSDTO = listItems.get(position);
			listCalcSDTO.setTitle((String)msg.obj);
			datasource.updateTitle(listCalcSDTO);
			setView();
			
			return true;
		}
	});
	
	/**
	 * arg1 is the index into listItems of the record to remove.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			//remove the selected area
			removeFileFromList(msg.arg1);
			setNumberOnButton();
			return true;
		}
	});
	
	/**
	 * Passed to FileUtil.gotoBrowerOpenFile, which reports back here to open the file picker.
	 */
	private Handler toBrowerOpenFileHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			browerOpenFile();
			
			return true;
		}
	});
	
	// set view for listview
	private void setView() {
		
		// Replaces listItems and the adapter with a fresh read of every record, so any index taken
		// before this call refers to the old list.
		datasource.open();
		listItems = datasource.getAllRecords();
				
		listAdapter = new ListCalcSAdapter(CalcSActivity.this, R.layout.list_calcs_item, 
				listItems, deleteHandler, gotoHandler);
		
		setListAdapter(listAdapter);
	}
	
	/**
	 * Set name and number of total record in button addlist*/
	private void setNumberOnButton() {
		// listItems stays null until setView has run once.
		if(listItems != null){
			// With three records the button reads the addAListPoint text followed by " (3)".
			String title = getString(R.string.addAListPoint) + " (" + listItems.size() + ")";
			bt.setText(title);
		}
	}
	
	//create a new area file
	public void onClick(View v) {
		//input title to create new file calc S
		String sZoneFileName = FileUtil.convertDateToString(new Date()) + Constants.EXTEND_FILE_CALC;
		// The default file name is the current date as text plus the calc extension; both popups
		// write into this same newItem, index 1 for the file name and 0 for the title, and each
		// reports to createHandler.
		newItem = new ListCalcSDTO("", sZoneFileName);
		
		CommonUtils.getPopupTitleAndFileName(CalcSActivity.this, getString(R.string.app_name),
				getString(R.string.areafilename), newItem, 1, createHandler);
		
		CommonUtils.getPopupTitleAndFileName(CalcSActivity.this, getString(R.string.app_name),
				getString(R.string.areatitle), newItem, 0, createHandler);
	}
	
	/**
	 * Create new area record from newItem */
	private void createArea() {
		
		// Compares against newItem's name plus the extension because the extension is appended
		// only below; on a match an alert is shown and no record is created.
		for (ListCalcSDTO listCalcSDTO : listItems) {
			if(listCalcSDTO.getFileName() != null &&
					listCalcSDTO.getFileName().equals(newItem.getFileName()+Constants.EXTEND_FILE_CALC)) {
				//alert when fileName existed
				FileUtil.alertbox(getString(R.string.app_name), getString(R.string.filenameexist), CalcSActivity.this);
				return;
			}
		}
		
		// Appends the extension to the stored file name before the record is written.
		if(newItem != null){
			//set extend of tracking file
			newItem.setFileName(newItem.getFileName()+Constants.EXTEND_FILE_CALC);
		}
		// createRecord returns the stored record, which goes straight into the adapter instead of
		// the list being read again.
		ListCalcSDTO listCalcSDTO = datasource.createRecord(newItem);
		listAdapter.add(listCalcSDTO);
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		// Reopens the database closed by onPause before the activity becomes active again.
		datasource.open();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		datasource.close();
		super.onPause();
	}
	
	private void removeFileFromList(int position) {
		
		// Removes the database record first, then the file with the same name, then reloads the
		// list from the database.
		ListCalcSDTO listCalcSDTO = listItems.get(position);
		if(listCalcSDTO != null) {
			datasource.deleteRecord(listCalcSDTO);
			FileUtil.deleteFile(listCalcSDTO.getFileName() , this);
			setView();
		}
		
	}
	
	// Context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		MenuInflater inflater = getMenuInflater();
		ListView lv = (ListView) v;
		// The row id is used as the list position here and in onContextItemSelected.
		int position = (int) ((AdapterView.AdapterContextMenuInfo) menuInfo).id;
		inflater.inflate(R.menu.calc_s_context_menu, menu);
		ListItems itemTmp = (ListItems) lv.getAdapter().getItem(position);
		menu.setHeaderTitle(itemTmp.getTitle());
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	@SuppressWarnings("static-access")
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The selected record is read once and shared by every menu case below.
		ListCalcSDTO current = listItems.get((int) info.id);
		
		switch (item.getItemId()) {
		case R.id.showwaypoint:
			gotoDatMoc((int) info.id);
			return true;
		case R.id.edit:
			CommonUtils.getEditNamePointInList(CalcSActivity.this, getString(R.string.app_name),
					 getString(R.string.listmoctitle), (int) info.id, 0, editHandler, current.getTitle());
			
			return true;
			
		case R.id.delete:
			// callRemoveItem is handed deleteHandler, which performs the removal using arg1.
			CommonUtils.callRemoveItem(listItems.get((int) info.id), this, deleteHandler,
					listItems);
			return true;
			
		case R.id.exporttxt:
			// Both exports work from the record's file name, not from the list in memory.
			FileUtil.exportTXTWayPoints(CalcSActivity.this, current.getFileName());
			return true;
			
		case R.id.exportx:
			FileUtil.exportXLSWayPoints(CalcSActivity.this, current.getFileName());
			return true;
		
		default:
			return super.onContextItemSelected(item);
		}
	}
	
	private void gotoDatMoc(int index) {
		Intent intent = new Intent(this, CalcSListPointActivity.class);
		// The file name travels under "filename_calc_s"; request code 1003 makes onActivityResult
		// reload the list on return, so changes made in the point list show here.
		intent.putExtra("filename_calc_s", listItems.get(index).getFileName());
		startActivityForResult(intent, 1003);			
	}
	
	//call when click to import button
	public void onClickImport(View v) {
		FileUtil.gotoBrowerOpenFile(CalcSActivity.this, toBrowerOpenFileHandler);
	}
	
	@Override
	protected void onDestroy() {
		datasource.close();
		super.onDestroy();
	}
	
	private void browerOpenFile() {
		String initialPath = getString(R.string.pathToExportFile);
		try {
			// FileDialog starts in START_PATH, and the chosen path comes back in onActivityResult
			// as RESULT_PATH.
			Intent intent = new Intent(getBaseContext(), FileDialog.class);
			intent.putExtra("START_PATH", initialPath);
			startActivityForResult(intent, Constants.REQUEST_OPEN_FILE);
		} catch (Exception e) {
			FileUtil.alertbox(getString(R.string.app_name),
					getString(R.string.errorCode001), CalcSActivity.this);
		}
	}
	
	private String selectedPath;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Import path: read the points from the chosen file, write them into a new calc file, then
		// create a record for it.
		if (resultCode == RESULT_OK && requestCode == Constants.REQUEST_OPEN_FILE) {
			selectedPath = 	data.getStringExtra("RESULT_PATH");
			LocalSetupDTO localSetup = CommonUtils.loadLocalSetup(this);
			
			List<PointDTO> importPointList = FileUtil.importListFromFile(selectedPath, this, localSetup);
			// sfileName is the chosen file's name plus the extension; newItem receives it minus
			// its last five characters, and createArea appends the extension again when it creates
			// the record.
			String sfileName = FileUtil.getFileNameFromPath(selectedPath) + Constants.EXTEND_FILE_CALC;
			
			newItem = new ListCalcSDTO("imported", sfileName.substring(0, sfileName.length()-5));
			
			//check whether the file name already exists
			for (ListCalcSDTO listCalcSDTO : listItems) {
				// Same duplicate test as in createArea; on a match the method returns before any
				// file is written.
				if(listCalcSDTO.getFileName() != null &&
						listCalcSDTO.getFileName().equals(newItem.getFileName()+Constants.EXTEND_FILE_CALC)) {
					//alert when fileName existed
					FileUtil.alertbox(getString(R.string.app_name), getString(R.string.filenameexist), CalcSActivity.this);
					return;
				}
			}
			//do export
			FileUtil.exportListPointToFile(sfileName, this, importPointList, localSetup);
			//Show to UI
			createHandler.dispatchMessage(new Message());
			
			// Reports 0 lines when the import returned no list.
			int numberOfLine = importPointList != null ? importPointList.size() : 0;
			Toast.makeText(this, getString(R.string.numberLine) + " " + numberOfLine, Toast.LENGTH_LONG).show();
		}
		// Reloads on return from the point list whatever the result code, picking up the area and
		// perimeter it stored.
		if(requestCode == 1003) {
			//returning from the point list
			setView();
		}
	}
	
}
