/*
 * Collects a list of points into a named file while a recording state machine runs, and lets the
 * user edit, delete, reopen, export and view those points. The status field drives the flow: 0 is
 * stopped, 1 is recording and 2 is paused. The Start/Pause and Stop buttons, the back key and file
 * opening move status between these values, and updateStatusProgram redraws the buttons to match.
 * A repeating countdown timer posts to addPointHandler every chuky_phut minutes, but it adds a
 * point only while status is 1, whereas the user may add named points in states 1 and 2. Adds,
 * edits and deletes write to the file named by fileName when that name is not empty.
 */
package com.galridor.compass.activity;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.lamerman.FileDialog;
import com.galridor.compass.R;
import com.galridor.compass.view.adapter.PointAdapter;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CalcUtils;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.Constants;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;
import com.galridor.xmeasure.commons.GalveRixCountDownTimer;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

public class VeDuongDiActivity extends ListActivity {
	private String selectedPath;
	PointAdapter listAdapter = null;
	List<PointDTO> listItems = null;
	Button btnRunBackground, btnStartPause,  btnStop;
	/**
	 * Sampling period in minutes, read from and saved to the "MyPrefsFile" preferences. The timer
	 * period is this value times 60000 ms, so 0.25 gives 15000 ms.
	 */
	float chuky_phut;
	GalveRixCountDownTimer counter ;
	LocationManager locationManager;
	/**
	 * Recording state: 0 stopped, 1 recording, 2 paused. Automatic points need 1; manual points
	 * accept 1 or 2.
	 */
	int status = 0;
	/**
	 * Target file name including its extension. An empty string means no file is bound, and then
	 * deletePointInFile and addCurrentPointToList skip saving.
	 */
	String fileName = "";
	private LocalSetupDTO localSetup;
	private Context mContext;	 
	/**
	 * Receives the file name typed in the name popup. A name not ending in EXTEND_FILE_MEA
	 * (compared after lowercasing) gets that extension appended. A message with no object falls
	 * back to a generated name from FileUtil.getFileName().
	 */
	private Handler inputNameHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg != null && msg.obj != null){
				if(msg.obj.toString().toLowerCase().endsWith(Constants.EXTEND_FILE_MEA)){
					fileName = msg.obj.toString();
				}else{
					fileName = msg.obj.toString() + Constants.EXTEND_FILE_MEA;
				}				
			}else if(msg != null && msg.obj == null){
				fileName = FileUtil.getFileName() + Constants.EXTEND_FILE_MEA;
			}
			return true;
		}
	});
	/**
	 * Posted by the list adapter when a point is renamed: arg1 is the row position, arg2 a length
	 * used to map that row to a list index, and obj the new name.
	 */
	private Handler editHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			editFileFromList(msg.arg1, msg.arg2, (String)msg.obj);
			return true;			
		}
	});
	/**
	 * Posted by the list adapter with the row position in arg1 when a point is removed.
	 */
	private Handler deleteHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			removeFileFromList(msg.arg1);
			return true;			
		}
	});
	/**
	 * Target of the countdown timer's periodic messages; each message tries to add an automatic
	 * point.
	 */
	private Handler addPointHandler = new Handler(new Handler.Callback() {		
		@Override
		public boolean handleMessage(Message msg) {
			addPointToList();
			return true;			
		}
	});
	Location location = null;
	boolean showError1 = false;
	boolean showError2 = false;
	ImageView gpsStatusImage, programStatusImage;
	/**
	 * Location provider state as set by locationListener: 0 available, 1 temporarily unavailable,
	 * 2 out of service or disabled. updateStatusGPS maps each value to an icon.
	 */
	private int gpsStatusSign = 0;
	private SatelliteMenu mSatelliteMenu;
  	@Override
  	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
  		setContentView(R.layout.ve_duong_di_activity);
  		mContext = this;
  		btnRunBackground = (Button)this.findViewById(R.id.btnRunBackground);
  		btnStartPause = (Button)this.findViewById(R.id.btnStartPause);
  		gpsStatusImage = (ImageView) this.findViewById(R.id.gpsstatus);
  		programStatusImage = (ImageView) this.findViewById(R.id.programstatus);
  		mSatelliteMenu = (SatelliteMenu)findViewById(R.id.stale_menu_ve_duong);
  		
  		btnStop = (Button)this.findViewById(R.id.btnStop);
  		// Stop starts disabled because status begins at 0; updateStatusProgram re-enables it once
  		// recording starts.
  		btnStop.setEnabled(false);
  		status = 0;
  		listItems = new ArrayList<PointDTO>();
  		createListViewPoints();  		
  		
  		SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
  		// The default of 5 minutes gives a timer interval of 5 * 1000 * 60 = 300000 ms.
  		chuky_phut = settings.getFloat("chuky_phut", 5);  	  	
  		counter = new GalveRixCountDownTimer(Constants.MAX_LOOP_TIME,  (long)(chuky_phut * 1000f * 60f), addPointHandler);
  		// The timer runs from creation on, even while stopped; addPointToList ignores its ticks
  		// until status becomes 1.
  		counter.start();
  		updateStatusProgram();
  		localSetup = CommonUtils.loadLocalSetup(this);
  		// Asks for the file name at once. The reply arrives later through inputNameHandler, so
  		// fileName stays empty until the popup is answered.
  		CommonUtils.getValuesFromPopup(this, getString(R.string.app_name), getString(R.string.inputFileName),inputNameHandler, CommonUtils.filterName);
  		createSitellinemenu();
  		CommonUtils.goiYappUTMAreaMeasure(this);
  	} 
  	
  	/**
  	 * Builds the radial floating menu. Each item's id is the case number handled in eventOccured;
  	 * for example, id 1 adds a point by hand and id 7 opens the export and area dialog.
  	 */
  	private void createSitellinemenu() {
  		
		mSatelliteMenu.setExpandDuration(500);
		mSatelliteMenu.setCloseItemsOnClick(true);
		mSatelliteMenu.setTotalSpacingDegree(90);
		mSatelliteMenu.setMainImage(R.drawable.plus);
		
		   
		Display display = getWindowManager().getDefaultDisplay();
		int dWidth = 0;		
		Point size = new Point(); 
		// getSize needs API 13, so older devices fall back to getWidth. Either way the item radius
		// is two thirds of the screen width; for example, 720 px gives 480 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			display.getSize(size);
			dWidth = 2 * size.x/3;
		}else{
			dWidth = 2 * display.getWidth()/3;
		}
	
		mSatelliteMenu.setSatelliteDistance(dWidth);

		List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();
		items.add(new SatelliteMenuItem(7, R.drawable.plus));	
		items.add(new SatelliteMenuItem(6, android.R.drawable.ic_menu_compass));
		items.add(new SatelliteMenuItem(5, android.R.drawable.ic_menu_upload));
		items.add(new SatelliteMenuItem(4, android.R.drawable.ic_menu_mapmode));		
		items.add(new SatelliteMenuItem(3, android.R.drawable.ic_menu_gallery));			
		items.add(new SatelliteMenuItem(2, android.R.drawable.ic_lock_idle_alarm));			
		items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_add));
		
		mSatelliteMenu.addItems(items);
		mSatelliteMenu.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
			 
			public void eventOccured(int id) {
				switch (id) {
				case 1:
					VeDuongDiActivity.this.addPointToListbyUser();
					break;
				case 2:
					initiatePopupWindow();
					break;
				case 3:
					gotoShowImage();
					break;	
				case 4:
					gotoGooglemap();
					break;	
				case 5:
					gotoBrowerOpenFile();
					break;	
				case 6:
					gotoTimmoc();
					break;	
				case 7:
					openDialog();
					break;			
				}
			}
		});
	}

	/**
	 * Renames a point and rewrites the file. The index is position + size - lengthImage: with 10
	 * points, lengthImage 4 and position 1, the renamed item is index 7. When lengthImage equals
	 * the list size, the index is simply position.
	 */
	private void editFileFromList(int position, int lengthImage, String value) {
		int len = listItems.size();
		listItems.get(position + len - lengthImage).setName(value);
		setListAdapter(listAdapter);
		// deletePointInFile rewrites the whole list, which is how the new name reaches the file.
		deletePointInFile();
	} 
  	
  	/**
  	 * Drops the point at the given row from the list and the adapter, then rewrites the file from
  	 * the remaining points.
  	 */
  	private void removeFileFromList(int position) {
  		PointDTO pDTO = listItems.get(position);
  		listItems.remove(pDTO);
  		listAdapter.remove(pDTO);
  		setListAdapter(listAdapter);
  		deletePointInFile();
  	} 
  	
  	/**
  	 * Rebuilds the adapter over the current listItems, so it must run whenever listItems is
  	 * replaced, as after opening a file.
  	 */
  	public void createListViewPoints(){
  		listAdapter = new PointAdapter(this, R.layout.point_item,listItems, deleteHandler, editHandler);
      	setListAdapter(listAdapter);
  	}
  	
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.ve_duong_menu, menu);
        return true;
    }
    
    /**
     * Options-menu entries lead to the same actions as the satellite menu and the extra-actions
     * dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
                case R.id.exportx:
                	FileUtil.exportXLSWayPoints(this, fileName); return true;
                case R.id.exporttxt:
                	FileUtil.exportTXTWayPoints(this, fileName);
                	return true;
                case R.id.hienthianh : {
                	gotoShowImage(); return true;
                }
                case R.id.nhapchuky: {
                	initiatePopupWindow(); return true;
                }
                case R.id.timmoc: {
                	gotoTimmoc(); return true;
                }
                case R.id.googlemap: {
                	gotoGooglemap(); return true;
                }
                case R.id.themdiem : {
                	addPointToListbyUser(); return true;
                }
                case R.id.openfilepoint : {
                	gotoBrowerOpenFile(); return true;
                }
                case R.id.tinhdientich : {
                	// Area and perimeter need at least three points; with two or fewer, an
                	// explanatory message is shown instead.
                	if(listItems != null && listItems.size() > 2){
                		FileUtil.alertbox(getString(R.string.app_name), CalcUtils.tinhDienTichChuVi(listItems, this),this);
                	}else{
                		FileUtil.alertbox(getString(R.string.app_name), getString(R.string.atMin3), this);
                	}
                	
                	return true;
                }
                case R.id.video_tutor : {
                	CommonUtils.gotoYoutube(this, getString(R.string.video_3));
                	return true;
                }
        }
        return false;
    }
    
    /**
     * Sends the points to the map screen as a Hashtable from list index to latitude, longitude and
     * name; an empty list only shows an alert.
     */
    private void gotoGooglemap() {
    	if(listItems == null || listItems.size() == 0){
    		FileUtil.alertbox(getString(R.string.app_name), getString(R.string.pointlist0),this);
    	}else{   		
    			Hashtable<Integer, PointblhDTO> mHashtable = new Hashtable<Integer, PointblhDTO>();
        		if(listItems != null)        			
        		for(int i = 0; i < listItems.size(); i ++){
        			PointDTO pDto = listItems.get(i);
        			// A point whose WGS84 latitude and longitude are both 0 counts as not yet
        			// converted. It is converted from local XY with a freshly loaded local setup,
        			// and the result is written back into the point so later calls reuse it.
        			if(pDto.getB_wgs84() == 0 && pDto.getL_wgs84() == 0){
        				PointblhDTO pointblhDto = ConverterUtils.convertLocalXYtoWgs84BL(CommonUtils.loadLocalSetup(this), pDto);
            			pDto.setB_wgs84(pointblhDto.getB());
            			pDto.setL_wgs84(pointblhDto.getL());
        			}
        			mHashtable.put(i, new PointblhDTO(pDto.getB_wgs84(),pDto.getL_wgs84(), pDto.getName()));
        		}

        		try {
					Bundle bundle = new Bundle();
					bundle.putSerializable("listItems", mHashtable);
					View currentView = new View(this);
					Intent myIntent = new Intent(currentView.getContext(), VeDuongDiGoolgeMapActivity2.class);
					myIntent.putExtras(bundle);		
					myIntent.putExtra("fromveduongdi", true);
					startActivityForResult(myIntent, 1003);
				} catch (Exception e) {
					Log.i(getString(R.string.app_name), e.toString());
				}	        		
    	}
	}
    
    /**
     * Sends all points, keyed by list index, to the image viewer; with no points it does nothing.
     */
    private void gotoShowImage() {
    	if(listItems == null || listItems.size() == 0){
    	}else{   		
    			Hashtable<Integer, PointDTO> mHashtable = new Hashtable<Integer, PointDTO>();
        		if(listItems != null)        			
        		for(int i = 0; i < listItems.size(); i ++){
        			PointDTO pDto = listItems.get(i);
        			mHashtable.put(i, pDto);
        		}

        		try {
					Bundle bundle = new Bundle();
					bundle.putSerializable("listItems", mHashtable);
					View currentView = new View(this);
					Intent myIntent = new Intent(currentView.getContext(), ShowImageActivity.class);
					myIntent.putExtras(bundle);
					startActivityForResult(myIntent, Constants.REQUEST_SHOW_IMAGE);					
				} catch (Exception e) {
					Log.i(getString(R.string.app_name), e.toString());
				}	        		
    	}
	}
	
    /**
     * Start/Pause button. From 0 it starts a fresh recording: it empties the list, requests a file
     * name if none is bound and rebuilds the adapter. From 1 it pauses, and from 2 it resumes.
     */
    public void handleStartPause(View view){
    	if(status == 1){
    		status = 2;
    	}else if(status == 2){
    		status = 1;
    	}else if(status == 0){
    		status = 1;
    		listItems.clear();
    		if(fileName == null || "".equals(fileName)){
    			CommonUtils.getValuesFromPopup(this, getString(R.string.app_name), getString(R.string.inputFileName),inputNameHandler,CommonUtils.filterName);
    		}
    		createListViewPoints();
    	}
   
    	updateStatusProgram();
    }
    
    /**
     * Stop button asks for confirmation and shows the file name. Yes keeps the file, no deletes
     * it, and both return to the stopped state.
     */
    public void handleStop(View view){
    	AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.app_name))
			 .setMessage(getString(R.string.stop_confirm) + ": " + fileName)
			 .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
			  @Override
				public void onClick(DialogInterface dialog, int whichButton) {
				 toStop(true);				 						
			  }
			})
		.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				toStop(false);
			}
		}).setCancelable(true).show();		
    }  
    
    /**
     * Saves the current list by deleting the file and then exporting every remaining point, so an
     * emptied list leaves no file behind. It does nothing when no file name is bound, and any
     * exception is shown as a toast.
     */
    private void deletePointInFile() {
    	try{
	    	if(fileName != null && !fileName.equals("")){
	    		FileUtil.deleteFile(fileName, this);
	    		if(listItems != null && listItems.size() > 0){
	    			FileUtil.exportListPointToFile(fileName, this, listItems, localSetup);
	    		}
	    		Toast.makeText(this, getString(R.string.successfullysaved)+ ": " + fileName, Toast.LENGTH_LONG).show();
	    	}
    	}catch (Exception e) {
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}    	
	}
    
    /**
     * Returns to the stopped state and unbinds the file name, so the next start asks for a new
     * one. With saved false, the file written so far is deleted first.
     */
    private void toStop(boolean saved){    	 	
    	status = 0;	    	
		updateStatusProgram();
		if(!saved){
			FileUtil.deleteFile(fileName, this);
		}	
		fileName = "";
    } 
    
    /**
     * Brings up the home screen without finishing this activity. The timer is cancelled only in
     * onDestroy, so its ticks keep arriving while the activity stays alive.
     */
    public void handleRunBackground(View view){
    	try{
	    	Intent startMain = new Intent(Intent.ACTION_MAIN);
	        startMain.addCategory(Intent.CATEGORY_HOME);
	        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivity(startMain);
    	}catch (Exception e) {
    		FileUtil.alertbox(getString(R.string.app_name), e.getMessage(), this);
		}    	
    }

    /**
     * While recording or paused, back asks whether to stop and save instead of leaving: yes calls
     * toStop(true) and no just closes the dialog. Returning true consumes the key, so the activity
     * stays open.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
    	//Handle the back button
    	if(keyCode == KeyEvent.KEYCODE_BACK && (status == 2 || status == 1)) {
    		//Ask the user if they want to quit
    		new AlertDialog.Builder(this)
    		.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.app_name))
            .setMessage(getString(R.string.stop_confirm))
            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
				public void onClick(DialogInterface dialog, int whichButton) {
					toStop(true);
                }
            })
            .setNegativeButton(R.string.no, null)
            .show();
  		    		
    		return true;    		  		
    	}else{
    		return super.onKeyDown(keyCode, event);
    	}    	
    }

    @Override
   	protected void onDestroy() {
    	// Cancels the repeating timer so that no more ticks reach addPointHandler once the
    	// activity is gone.
    	counter.cancel();	
   		super.onDestroy();
   	}
    
    /**
     * Timer path: adds an unnamed point, but only while recording.
     */
    private void addPointToList(){
    	if(status == 1){
    		addPoint(2);
    	}	
    }
    
    /**
     * Manual path: works while recording or paused, and asks for a point name before adding.
     */
    private void addPointToListbyUser(){
    	if(status == 1 || status == 2){
    		addPoint(1);
    	}    	
    }

	private void addPoint(int type) {
		// Without the full version, adding is allowed while the list holds 12 or fewer points, so
		// it can reach 13. At 13 points the advert popup appears instead.
		if(FileUtil.getDKfullVersion(this, "MyPrefsFile") || listItems == null || listItems.size() <= 12){
	    	if(type == 1){
	    		CommonUtils.getValuesFromPopup(this, getString(R.string.app_name), getString(R.string.savename),pointNameHandler,CommonUtils.filterName);
	    	}else{
	    		addCurrentPointToList("");
	    	}
		}else{
			CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
		}
	}
    
    /**
     * Receives the typed point name; a reply with no object adds nothing.
     */
    private Handler pointNameHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(msg != null && msg.obj != null){
				addCurrentPointToList(msg.obj.toString());
			}
			return true;
		}
	}) ;
	  
	/**
	 * Adds a point through CommonUtils, then saves it, rebuilds the list view and refreshes the
	 * location status. Only the element at index 0 is exported here, not the whole list. Loaded
	 * files are sorted newest first into the same front-first order.
	 */
	private void addCurrentPointToList(String name){
		if( CommonUtils.addCurrentPointToListVeDuongDi(localSetup,listItems, this,status, name)){
			if(fileName != null && !fileName.equals("")){
	    		if(listItems != null && listItems.size() > 0){
	    			List<PointDTO> pointDtos = new ArrayList<PointDTO>();
	    			pointDtos.add(listItems.get(0));
	    			FileUtil.exportListPointToFile(fileName, this,pointDtos, localSetup);
	    			Toast.makeText(this, getString(R.string.successfullysaved) + ": " + fileName, Toast.LENGTH_LONG).show();
	    		}	    		
	    	}
			// checkLocation returns the new provider state; a value of 2 raises an error alert
			// before the icon is updated.
			CheckLocationDTO checkLocationDTO = CommonUtils.checkLocation(this, locationListener, null, null, gpsStatusSign != 0, true);
			createListViewPoints();
			gpsStatusSign = checkLocationDTO.getGpsStatusSign();
			if(gpsStatusSign == 2){
				FileUtil.alertbox(getString(R.string.app_name), getString(R.string.gpserror2), this);
			}					
			updateStatusGPS();
		}		
	}

	
    /**
     * Keeps gpsStatusSign in step with provider callbacks. The icon changes only when
     * updateStatusGPS runs after a point is added.
     */
    private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {			
			if (location != null) {
				gpsStatusSign  =0;
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			gpsStatusSign = 2;
		}

		@Override
		public void onProviderEnabled(String provider) {
			gpsStatusSign = 0;				
		}

		@Override
		public void onStatusChanged(String provider, int status,
				Bundle extras) {
			switch (status) {
			case LocationProvider.OUT_OF_SERVICE:
				gpsStatusSign = 2;
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				gpsStatusSign = 1;
				break;
			case LocationProvider.AVAILABLE:
				gpsStatusSign = 0;
				break;
			}
		}
    };
	
    private void updateStatusGPS() {    	
    	if(gpsStatusSign == 0){
    		gpsStatusImage.setBackgroundResource(R.drawable.signicon);	
    	}else if(gpsStatusSign == 2){   		
    		gpsStatusImage.setBackgroundResource(R.drawable.signiconko);
    	}else if(gpsStatusSign == 1){    	
    		gpsStatusImage.setBackgroundResource(R.drawable.signiconnofix);
    	}	  	
	}
    
    /**
     * Redraws the controls for each status: a red ball and disabled Stop for 0, a blue ball and
     * Pause label for 1, a yellow ball and resume label for 2. Any other value leaves them
     * unchanged.
     */
    private void updateStatusProgram() {
    	if(status == 0){
    		programStatusImage.setBackgroundResource(R.drawable.iconredball);
    		btnStop.setEnabled(false);
    		btnStartPause.setText(getString(R.string.btnStart));    		
    		btnStartPause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconstart, 0, 0);    		
    		btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconstop2, 0, 0);   
    	}else if(status ==1){
    		programStatusImage.setBackgroundResource(R.drawable.iconblueball);  		
    		btnStartPause.setText(getString(R.string.btnPause));     		
    		btnStartPause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconpause, 0, 0);   		
    		btnStop.setEnabled(true);
    		btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconstop, 0, 0);
    	}else if(status ==2){
    		btnStartPause.setText(getString(R.string.btnStartSeconde));
    		btnStartPause.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconstart, 0, 0);
    		programStatusImage.setBackgroundResource(R.drawable.iconyellowball);
    		btnStop.setEnabled(true);
    		btnStop.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.iconstop, 0, 0);
    	}
	}
    
    /**
     * Replaces the timer so that a new period takes effect. The old timer is cancelled first so
     * two timers never post at once.
     */
    private void changeChuky(){
  		counter.cancel();
  		counter = new GalveRixCountDownTimer(Constants.MAX_LOOP_TIME,  (long)(chuky_phut * 1000f * 60f),addPointHandler);
  		counter.start();
    }
	
	/**
	 * Extra-actions dialog. The case numbers 0 to 3 must stay in the same order as the items
	 * array.
	 */
	private void openDialog(){
		final CharSequence[] items = { getResources().getString(R.string.toexcel),
					getResources().getString(R.string.totxt),
					getResources().getString(R.string.calc_s_header),
					getResources().getString(R.string.video_tutor)};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle(getString(R.string.more_menu));
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					FileUtil.exportXLSWayPoints(mContext, fileName);
					dialog.dismiss();
					break;
				case 1:
					FileUtil.exportTXTWayPoints(mContext, fileName);
					dialog.dismiss();
					break;
				case 2:
					if(listItems != null && listItems.size() > 2){
					FileUtil.alertbox(getString(R.string.app_name), CalcUtils.tinhDienTichChuVi(listItems, mContext),mContext);
					}else{
                		FileUtil.alertbox(getString(R.string.app_name), getString(R.string.atMin3), mContext);
                	}
					dialog.dismiss();
					break;
				case 3:
					CommonUtils.gotoYoutube(mContext, getString(R.string.video_3));
					dialog.dismiss();
					break;	
				default:
					break;
				}
			}

		});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}
	
	/**
	 * Period picker. The current value is matched exactly against the nine choices to pre-select a
	 * row; a stored value outside the list, such as 3, leaves no row selected (-1).
	 */
	private void initiatePopupWindow() {
		float chuky =  chuky_phut;
		CharSequence []chukys = 
				{ getString(R.string.c1of4phut),
				getString(R.string.c1of2phut),
				getString(R.string.c1phut), getString(R.string.c2phut),
				getString(R.string.c5phut), getString(R.string.c10phut),
				getString(R.string.c15phut), getString(R.string.c20phut),
				getString(R.string.c30phut)};
		int checkedItem = -1;
		if(chuky == 0.25f){
			checkedItem = 0;
		}else if(chuky == 0.5f){
			checkedItem = 1;
		}else if(chuky == 1){
			checkedItem = 2;
		}else if(chuky == 2){
			checkedItem = 3;
		}else if(chuky == 5){
			checkedItem = 4;
		}else if(chuky == 10){
			checkedItem = 5;
		}else if(chuky == 15){
			checkedItem = 6;
		}else if(chuky == 20){
			checkedItem = 7;
		}else if(chuky == 30){
			checkedItem = 8;
		}	
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.nhapchuky));
		builder.setSingleChoiceItems(chukys, checkedItem, new DialogInterface.OnClickListener(){
			
        // The chosen row sets chuky_phut; for example, row 2 gives 1 minute. The value is then
        // persisted and the timer restarted at 60000 ms.
        public void onClick(DialogInterface dialog,int checked){
    			if(checked == 0){
    				chuky_phut = 0.25f;
    			}else if(checked == 1){
    				chuky_phut = 0.5f;
    			}else if(checked == 2){
    				chuky_phut = 1;
    			}else if(checked ==3){
    				chuky_phut = 2;
    			}else if(checked == 4){
    				chuky_phut = 5;
    			}else if( checked ==5){
    				chuky_phut = 10;
    			}else if( checked ==6){
    				chuky_phut = 15;
    			}else if(checked == 7){
    				chuky_phut = 20;
    			}else if(checked == 8){
    				chuky_phut = 30;
    			}
    			
    			SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    	  		SharedPreferences.Editor editor = settings.edit();
    	  		editor.putFloat("chuky_phut", chuky_phut);
    	  		editor.commit();
    	  		changeChuky();
    	  		dialog.dismiss();      	    
        }
		});	
		
		builder.create().show();		
	}
	
	/**
	 * Opening a file replaces the list, sorts it, binds that file's name and enters the paused
	 * state, so manual points can be added and saved into it right away. A setup result reloads
	 * localSetup whatever the result code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == RESULT_OK && requestCode == Constants.REQUEST_OPEN_FILE){
			selectedPath = data.getStringExtra("RESULT_PATH");
			listItems = FileUtil.getListFromFile(selectedPath, this, localSetup);		
			// Newest points first
			Collections.sort(listItems, new Comparator<PointDTO>() {			 
			    @Override
			    public int compare(PointDTO o1, PointDTO o2) {			 
			    	// Comparing o2 with o1 reverses the natural order of getTime().
			    	return o2.getTime().compareTo(o1.getTime());
			    }
			});
			createListViewPoints();
			status = 2;
			updateStatusProgram();
			fileName = FileUtil.getFileNameFromPath(selectedPath);
		}
		if(requestCode == Constants.REQUEST_CODE_SETUP){
  			localSetup = CommonUtils.loadLocalSetup(this);
  		}		
	}
		
	private void gotoTimmoc() {
		Intent myIntent = new Intent(this,CompassNewActivity.class);
		startActivity(myIntent);	
	}
	
	/**
	 * Opening a saved file requires the full version. If a recording is running or paused, the
	 * user must confirm first, because the loaded file replaces the current list.
	 */
	private void gotoBrowerOpenFile() {
		if(!FileUtil.getDKfullVersion(this, "MyPrefsFile")){
			CommonUtils.getPopupAdv(this, getString(R.string.app_name), getString(R.string.alert2phut));
		}else{			
			if(status != 0){
				new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.ic_dialog_alert).setTitle(getString(R.string.app_name))
				.setMessage(getString(R.string.open_confirm))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						browerOpenFile();
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
			}else{
				browerOpenFile();
			}	
		}
		
	}
	
	/**
	 * Opens a file chooser at the configured export folder; the chosen path comes back to
	 * onActivityResult under REQUEST_OPEN_FILE.
	 */
	private void browerOpenFile(){
		
		String pathToExportFile = getString(R.string.pathToExportFile);
		try {

			Intent intent = new Intent(getBaseContext(), FileDialog.class);
			intent.putExtra("START_PATH", pathToExportFile);
			startActivityForResult(intent, Constants.REQUEST_OPEN_FILE);
		} catch (Exception e) {
			FileUtil.alertbox(getString(R.string.app_name), getString(R.string.errorCode001), this);
		}		
	}
	  /**
	   * Reports activity start and stop to Google Analytics through EasyTracker.
	   */
	  @Override
	  public void onStart() {
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	  }

	  @Override
	  public void onStop() {
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	  } 
}
