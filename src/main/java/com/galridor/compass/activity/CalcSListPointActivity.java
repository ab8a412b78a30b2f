/*
 * Shows the points of one area file named by the "filename_calc_s" extra, and computes the area
 * and perimeter from the included points. Points are read from the file, sorted newest first, and
 * kept in listItems. Every edit of listItems goes through reloadCalcS, which recomputes the
 * figures, stores them in CalcSDatabase and rebuilds the adapter. The edits are adding, removing,
 * or toggling exclusion with a name suffix. listItems is written back to the file only by
 * saveList, which runs before export, setup, the map and the back key. A manual point is entered
 * through a chain of three popups: X, then Y, then name.
 */
package com.galridor.compass.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galridor.compass.R;
import com.galridor.compass.database.CalcSDatabase;
import com.galridor.compass.view.adapter.CalcSAdapter;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CalcUtils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.FileUtil;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalcSListPointActivity extends ListActivity {

	CalcSAdapter listAdapter = null;
	List<PointDTO> listItems = null;
	boolean fromListMoc = false;
	
	// calc s
	TextView tvDientich, tvChuvi, tvDatmoc, tvVitriMoc;
	Button btSeek;
	LocalSetupDTO localSetup;
	CalcSDatabase database;
	String fileName;
	// use to save point
	PointDTO newPoint;
	private Context mContext;
	
	private SatelliteMenu satelliteMenu;
	
	/**
	 * arg1 is the index into listItems of the point to remove.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			//remove the selected point
			removeFileFromList(msg.arg1);
			return true;
		}
	});
	
	/**
	 * arg1 is the index of the point whose inclusion in the area is toggled.
	 */
	private Handler changeInList = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			changeInList(msg.arg1);
			return true;
		}
	});
	
	/**
	 * Second step of manual entry: after X is stored in newPoint, asks for Y, labelled Y or L
	 * according to the coordinate setting.
	 */
	private Handler returnXHandler = new Handler(new Handler.Callback() {
		
		public boolean handleMessage(Message msg) {
			//x entered, ask for y
			CommonUtils.getPopupInputValue(CalcSListPointActivity.this, getString(R.string.app_name),
					getString(localSetup.isCoordiXY() ? R.string.lblNhapSoY : R.string.lblNhapSoL), newPoint, 1,
					localSetup.isCoordiXY(), returnYHandler);
			
			return true;
		}
	});
	
	private Handler returnYHandler = new Handler(new Handler.Callback() {
		
		// Third step: asks for the point's name into newPoint.
		public boolean handleMessage(Message msg) {
			//y entered, ask for the point name
			CommonUtils.getPopupInputValue(CalcSListPointActivity.this, getString(R.string.app_name),
					getString(R.string.savename), newPoint, 2,
					localSetup.isCoordiXY(), returnNameHandler);
			
			return true;
		}
	});
	
	private Handler returnNameHandler = new Handler(new Handler.Callback() {
		
		// Last step: the point goes to the top of the list without re-sorting and is not written
		// to the file until saveList runs.
		public boolean handleMessage(Message msg) {
			//name entered, add the point at the top of the list
			newPoint.setOrigine(false);
			listItems.add(0, newPoint);
			reloadCalcS();

			return true;
		}
	});
	
	private Handler returnPointNameHandler = new Handler(new Handler.Callback() {
		
		// Called once addCurrentPointToListbyUser has added the current position, so only the
		// adapter is rebuilt.
		public boolean handleMessage(Message msg) {
			createListViewPoints();

			return true;
		}
	});
	
	//create widget for activity calc
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calc_s_list_point_activity);
		
		fileName = getIntent().getExtras().getString("filename_calc_s");

		//binding tool
		tvDientich = (TextView) findViewById(R.id.tvdientich);/// doi ve id cua textview dientich 
		tvChuvi = (TextView) findViewById(R.id.tvchuvi);/// doi ve id cua textview chu vi
		
		mContext = this;
		
		satelliteMenu = (SatelliteMenu) findViewById(R.id.stale_menu_calc_s);
		satelliteMenu.setExpandDuration(500);
		satelliteMenu.setCloseItemsOnClick(true);
		satelliteMenu.setTotalSpacingDegree(90);
		satelliteMenu.setMainImage(R.drawable.plus);
		
		Display display = getWindowManager().getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            // The new method solution of getting the width/height of the screen since API 13, and deprecate the old one.
            display.getSize(size);
            int width = size.x;
            // The satellite items spread over 90 degrees at two thirds of the screen width, e.g.
            // 480 px on a 720 px wide screen.
            satelliteMenu.setSatelliteDistance(width * 2 / 3);
        }else{
            // This method has been deprecated.
            int width = display.getWidth();  // deprecated
            satelliteMenu.setSatelliteDistance(width * 2 / 3);
        }
		List<SatelliteMenuItem> menuItems = new ArrayList<SatelliteMenuItem>();
		// The numbers given here are the ids handled by the listener's switch below.
		menuItems.add(new SatelliteMenuItem(5, R.drawable.excel));
		menuItems.add(new SatelliteMenuItem(4, android.R.drawable.ic_menu_manage));
		menuItems.add(new SatelliteMenuItem(3, android.R.drawable.ic_menu_mapmode));
		menuItems.add(new SatelliteMenuItem(2, R.drawable.iconaddcurrentpoint));
		menuItems.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_add));
		satelliteMenu.addItems(menuItems);
		
		satelliteMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
			
			public void eventOccured(int id) {
				switch (id) {
				case 1:
					addPointToListbyUser();
					break;
				case 2:
					addCurrentPointToListbyUser();
					break;
				case 3:
					gotoGooglemap();
					break;
				case 4:
					// The list is saved first so that onActivityResult, which reloads from the
					// file, does not lose unsaved points.
					saveList();
					gotoLocalSetup();
					break;
				case 5:
					openDialog();
					break;
				default:
					break;
				}
				
			}
		});
		
		database = new CalcSDatabase(this);
		// A null view makes refreshAreaHandler load the setup and points from the file.
		refreshAreaHandler(null);
		
		TextView tvHeader = (TextView) findViewById(R.id.tvHeader);
		// Appends the file name in parentheses to the header text from the layout.
		String title = tvHeader.getText() + " (" + fileName + ")";
		tvHeader.setText(title);
	}

	private void openDialog() {
		int i = 0;
		// Two slots: index 0 is Excel, index 1 is text, matching the "which" cases in onClick.
		final String items[] = new String[i+2];
		items[i++] = getResources().getString(R.string.toexcel);
		items[i++] = getResources().getString(R.string.totxt);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.exportx));
		builder.setItems(items, new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	switch (which) {
					case 0:
						// excel
						saveList();
						FileUtil.exportXLSWayPoints(mContext, fileName);
						dialog.dismiss();
						break;
						
					case 1:
						// txt
						saveList();
						FileUtil.exportTXTWayPoints(mContext, fileName);
						dialog.dismiss();
						break;	
		        	default:
		        		break;
		        	}
		        }
		    }); 
		    AlertDialog alert1 = builder.create();
		    alert1.setCanceledOnTouchOutside(true);
		    alert1.show();
	}
	/**
	 * Toggle whether a point is excluded from the area calculation
	 * */
	public void changeInList(int position) {
		
		PointDTO pointDTO = listItems.get(position);
		String sName = pointDTO.getName();
		// A name ending in EXTEND_POINT_NAME_CALCS marks the point as excluded; this branch strips
		// the suffix to include it again, and the other branch appends it.
		if(sName != null && sName.endsWith(Constants.EXTEND_POINT_NAME_CALCS)) {
			pointDTO.setName(sName.replace(Constants.EXTEND_POINT_NAME_CALCS, ""));
		} else {
			StringBuilder sb = new StringBuilder(sName);
			sb.append(Constants.EXTEND_POINT_NAME_CALCS);
			pointDTO.setName(sb.toString());
		}
		
		reloadCalcS();
	}
	
	/**
	 * Remove point from list
	 * */
	public void removeFileFromList(int position) {
		
		// The point is removed from both listItems and the adapter before the figures are
		// recomputed.
		PointDTO pointDTO = listItems.get(position);
		listItems.remove(pointDTO);
		listAdapter.remove(pointDTO);
		setListAdapter(listAdapter);
		reloadCalcS();
	}


	/**
	 * Do refresh data */
	public void refreshAreaHandler(View v) {
		
		// With a view, only the existing list is sorted again; with null, the setup and the points
		// are read fresh.
		if(v == null) {
			localSetup = CommonUtils.loadLocalSetup(this);
			listItems = new ArrayList<PointDTO>();
			
			// The file is looked up under the pathToExportFile directory string plus fileName.
			String filePath = getResources().getString(R.string.pathToExportFile) + fileName;
			listItems = FileUtil.getListFromFile(filePath, CalcSListPointActivity.this, localSetup);
		}
		
		// Newest first, with null times last: times t1 before t2 plus one null sort as t2, t1,
		// null.
		Collections.sort(listItems, new Comparator<PointDTO>() {

			@Override
			public int compare(PointDTO lhs, PointDTO rhs) {
				Date dateFirst = lhs.getTime();
				if(dateFirst == null) {
					return rhs.getTime() == null ? 0 : 1;
				} else if(rhs.getTime()== null) {
					return -1;
				}
				return rhs.getTime().compareTo(dateFirst);
			}
		});
		reloadCalcS();
	}
	
	/**
	 * Reload all data for Calc S activity after change point list
	 * */
	private void reloadCalcS() {
		// reload calc s and update to database
		List<PointDTO> pointDTOs = new ArrayList<PointDTO>();
		for (PointDTO pointDTO : listItems) {
			String sName = pointDTO.getName();
			// Points whose name carries the exclusion suffix stay in the list but are left out of
			// both calculations.
			if(!(sName != null && sName.endsWith(Constants.EXTEND_POINT_NAME_CALCS))) {
				pointDTOs.add(pointDTO);//add to list for calcS
			} 
		}
		double dDientich = CalcUtils.tinhdientich2D(pointDTOs);
		double dChuvi = CalcUtils.Tinhchuvi(pointDTOs);
		
		// Pattern "0" rounds to a whole number, e.g. 1234.6 shows as "1235".
		DecimalFormat decimalFormat = new DecimalFormat("0");	
		// The unit "m" appears only when UNIT_LENGHT is 0; the area always gets a trailing "2".
		tvDientich.setText(decimalFormat.format(dDientich) + " " +
				(Constants.UNIT_LENGHT == 0 ? "m" : "") + "2");
		tvChuvi.setText(decimalFormat.format(dChuvi) + " " +
				(Constants.UNIT_LENGHT == 0 ? "m" : ""));
		
		
		// Opens and closes the database around the single update, so the stored figures follow
		// every list change.
		database.open();
		database.updateDienTichChuVi(fileName, dDientich, dChuvi);
		database.close();
		createListViewPoints();
	}

	private void saveList() {
		try {
			// Deletes the old file before writing, so an empty list leaves no file at all.
			FileUtil.deleteFile(fileName, CalcSListPointActivity.this);
			if(listItems != null && listItems.size() > 0) {
				FileUtil.exportListPointToFile(fileName, CalcSListPointActivity.this, 
						listItems, localSetup);
			}
		} catch (Exception e) {
			Log.d(getString(R.string.app_name), e.toString());
		}
	}
	
	public void createListViewPoints() {

		listAdapter = new CalcSAdapter(CalcSListPointActivity.this, R.layout.point_item, 
				listItems, deleteHandler, changeInList);
		setListAdapter(listAdapter);
	}
	
	/**
	 Creating option menu
	 */
	public boolean onCreateOptionsMenu(Menu menu) {	
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.cals_s_listpoint_menu, menu);
		return true;
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.localsetup:
			saveList();
			//go Localsetup interface
			gotoLocalSetup();
			return true;
			
		case R.id.exporttxt:
			saveList();
			FileUtil.exportTXTWayPoints(CalcSListPointActivity.this, fileName);
			
			return true;
		case R.id.exportx:
			saveList();
			FileUtil.exportXLSWayPoints(CalcSListPointActivity.this, fileName);
			return true;
		case R.id.googlemap:
			gotoGooglemap();
			return true;
		case R.id.themdiem:
			addPointToListbyUser();
			return true;
		case R.id.addcurrentpoint:
			addCurrentPointToListbyUser();
			
			return true;
		default:
			return false;
		}
	}
	
	private void gotoGooglemap() {
		if(listItems == null || listItems.size() == 0) {
			return;
		}
		
		try {	
			Bundle positionBundle = new Bundle();
			// The point list is passed through CommonUtils.getHs as a serializable extra, with
			// keyIsCalcS set to true.
			positionBundle.putSerializable("listItems", CommonUtils.getHs(CalcSListPointActivity.this, listItems));
			Intent intent = new Intent(new View(CalcSListPointActivity.this).getContext(), VeDuongDiGoolgeMapActivity2.class);
			intent.putExtras(positionBundle);
			intent.putExtra("keyIsCalcS", true);
			// Request code 1003 makes onActivityResult reload the points from the file on return.
			startActivityForResult(intent, 1003);
			
			saveList();
			
		} catch (Exception e) {
			Log.d(getString(R.string.app_name), e.toString());
		}	
	}
	
	private void gotoLocalSetup() {
		//Go to Local setup for new setting
		Intent intent1 = new Intent(new View(CalcSListPointActivity.this).getContext(), LocalSetupActivity.class);
		try {
			startActivityForResult(intent1, Constants.REQUEST_CODE_SETUP);
		} catch (ActivityNotFoundException e) {
			Log.d(getString(R.string.app_name), e.toString());
		}
	}
	
	/**
	 * Add point to list by user*/
	private void addPointToListbyUser() {
		
		// Without the full-version flag in "MyPrefsFile", manual entry stops once the list holds
		// four points, and a popup is shown instead.
		if(!FileUtil.getDKfullVersion(this, "MyPrefsFile") &&
				listItems != null &&
				listItems.size() >= 4) {
			
			CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
			return;
		}
		
		// create new PointDTO
		localSetup = CommonUtils.loadLocalSetup(this);
		// Starts with zero coordinates and the current time; the popups fill in X, Y and the name
		// in turn.
		newPoint = new PointDTO(0.0, 0.0, 0.0, "", localSetup, new Date());
			
		CommonUtils.getPopupInputValue(CalcSListPointActivity.this, getString(R.string.app_name),
				getString(localSetup.isCoordiXY() ? R.string.lblNhapSoX : R.string.lblNhapSoB), newPoint, 0,
				localSetup.isCoordiXY(), returnXHandler);
	}
	
	/**
	 * Get current point and update to list point*/
	private void addCurrentPointToListbyUser() {
		localSetup = CommonUtils.loadLocalSetup(this);
		// Index 1 and returnPointNameHandler tell the helper how to name the point and whom to
		// notify afterwards.
		CommonUtils.addCurrentPointToListbyUser(localSetup, listItems, CalcSListPointActivity.this, 1, returnPointNameHandler);
	
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the file so the points are parsed again with the freshly loaded setup.
		if(requestCode == Constants.REQUEST_CODE_SETUP || requestCode == 1003) { 
				//from go to localsetup and go to google map
				refreshAreaHandler(null);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Saves before the default back handling closes the activity.
			saveList();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		Intent data = getIntent();
		// Returns RESULT_OK with the launching intent; CalcSActivity reloads on request code 1003
		// whatever the result.
		setResult(RESULT_OK, data);
		finish();
		super.onDestroy();
	}
}
