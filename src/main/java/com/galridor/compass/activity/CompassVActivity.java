/*
 * Shows a live compass or a tilt gauge on a custom view, with the current GPS position, height and
 * accuracy drawn beneath it, and saves the reading with that position. The orientation listener
 * stores the shifted sensor values, builds the direction labels and invalidates the view. The
 * location and GPS status listeners update the position and the 0/1/2 GPS status. CompassV.onDraw
 * reads all of this shared activity state on every redraw: it converts the position when it
 * changes, then draws the compass or the gauge and the text. Touch swipes switch modes, vertical
 * drags scroll, and a tap on the drawn save button calls saveGeoPoint. The view must be created in
 * onCreate before the layout numbers are read from its bitmaps.
 */
package com.galridor.compass.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.galridor.compass.R;
import com.galridor.model.CheckLocationDTO;
import com.galridor.model.GeoCompassPointDTO;
import com.galridor.model.LocalSetupDTO;
import com.galridor.model.PointDTO;
import com.galridor.model.PointblhDTO;
import com.galridor.xmeasure.commons.CommonUtils;
import com.galridor.xmeasure.commons.ConverterUtils;
import com.galridor.xmeasure.commons.FileUtil;

import ext.SatelliteMenu;
import ext.SatelliteMenuItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CompassVActivity extends Activity {
	LocationManager locationManager ;
	Location  mLastLocation;
	long mLastLocationMillis;
	LocalSetupDTO localSetup ;
	private Vibrator vibrator;
	/**
	 * The angle shown and saved, set in drawImageInformationCompass: the azimuth in compass mode,
	 * or mValues[2] in gauge mode, where it also drives the sliding ball.
	 */
	float gocResult = 0;
	boolean showError1 = false;
	boolean showError2 = false;
	
	private SensorManager mSensorManager;
	private Sensor mSensor;
	private CompassV mView;
	
	/**
	 * All of these are computed once in onCreate from the screen size and the bitmap sizes, and
	 * the drawing and hit-testing code reads them on every frame.
	 */
	private int w, h , cx , cy , sizeButton , gocX, gocY ,gocKimX, gocKimY , widthOfCompass ;
	
	private int typeDegree = 0 ;// 0 degree -- 1 radian -- 2 grad 
	
	/**
	 * Current WGS84 position, replaced by location callbacks and by CommonUtils.checkLocation; its
	 * height and accuracy are drawn directly and stored with saved points.
	 */
	private PointblhDTO vitrihientaiWGS84_BL  = null;
	/**
	 * Holds the B and L last converted for display, so onDraw reconverts only when the position
	 * actually moves.
	 */
	private PointblhDTO vitrihientaiWGS84_BL_backup  = null;
	private PointDTO vitrihientaiXY_ForShow = null; 
	private PointblhDTO vitrihientai_BL_ForShow = null; 
	private RelativeLayout rlCompassV;
	/**
	 * Horizontal drag distance that switches modes; onCreate resets it to a third of the screen
	 * width.
	 */
	int delta = 100;
	/** The satellite menu. */
	private SatelliteMenu mSatelliteMenuV;
	private Context  mContext;
	/**
	 * Turns an angle in degrees into the direction label drawn next to the value.
	 */
	private String getDirection ( float azimuth){
		return CommonUtils.getDirectionGeoGPS(this,azimuth);
	}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // For this sensor type, values[0] is the azimuth and values[2] the roll, and the rest of
        // the class reads those two indices.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        
        // Constructing the view decodes every bitmap, so it must come before board, saveButton and
        // kimchimoc are measured below.
        mView = new CompassV(this);
    	setContentView(R.layout.compass_v_layout);
    	rlCompassV = (RelativeLayout) findViewById(R.id.rl_compassV); 
    	RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
        rp.topMargin = 10;
        rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.mContext = this;
    	rlCompassV.addView(mView,rp);
    	mSatelliteMenuV = (SatelliteMenu) findViewById(R.id.stale_menu_compassV);
        
    
        // The local setup chooses how the position is shown (XY or BL) and supplies the sea-level
        // height offset added to H.
        localSetup = CommonUtils.loadLocalSetup(this);
        typeDegree = CommonUtils.loadTypeDegree(this);
       
        vitrihientai_BL_ForShow = new PointblhDTO(0, 0, 0);
        vitrihientaiXY_ForShow = new PointDTO(0, 0, 0, "");
        vitrihientaiWGS84_BL = new PointblhDTO(0, 0, 0);
        vitrihientaiWGS84_BL_backup = new PointblhDTO(0, 0, 0);
        
        showError1 = false;
        showError2 = false;
		CheckLocationDTO  check = CommonUtils.checkLocation(this,locationListener,galridorGPSListener,locationManager,firstHandler,firstListener);
		// Without fine location there is no check: ask for it, and GPS stays off until the
		// periodic check in onDraw finds it granted.
		if (check == null) {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
			check = new CheckLocationDTO(null, 2, 0);
		}
		// Status 2 means no GPS, 1 weak, 0 good; the draw loop keeps polling while this is not 0.
		gpsStatusSign = check.getGpsStatusSign();
		satcount = check.getSatcount();
//        check GPS and vitri hien tai ................................
	    if(gpsStatusSign==2){
	    	FileUtil.alertbox(getString(R.string.app_name), getString(R.string.gpserror2), this);
	    }else if(check.getVitrihientaiBL()!=null){
	    	vitrihientaiWGS84_BL = check.getVitrihientaiBL();
	    }else{
	    	FileUtil.alertbox(getString(R.string.errTitle), getString(R.string.gpserror1), this);
	    }
        
		Display display = getWindowManager().getDefaultDisplay(); 
		w = CommonUtils.getWithScreen(display);
		// The 25 pixels taken off the height are not given to the drawing, and h is used only to
		// pick lineHeader.
		h = CommonUtils.getHeightScreen(display) - 25;
		delta = w/3;
	
		
		// for init values
		widthOfCompass = board.getHeight();
		mRadius =  widthOfCompass/2;
		sizeButton = saveButton.getHeight();
	
		// The text block starts just under the compass. Any height of 410 or more gets the same
		// 15-pixel gap.
		if(h <410){
			lineHeader = widthOfCompass + 10;
		}else if(h >410 && h <= 456){
			lineHeader = widthOfCompass + 15;
		}else{
			lineHeader = widthOfCompass + 15;
		}
    	lineSpace = 20;
    	
    	// The text size scales with width: 480 gives 12, while 240 gives 6 - 2 = 4.
    	if(w > 280){
    		textSizeSmall = w * 12 /480;
    	}else{
    		textSizeSmall = w * 12 /480 - 2;
    	}
    	leftMarign_col_1 = w *20 / 480 ;
    	leftMarign_col_2 = leftMarign_col_1 + 50;
    	
    	cx = w/2;
    	cy = widthOfCompass/2;
    	// cy is half the compass width, so gocY is 0 and the rose sits flush with the top of the
    	// view, centred at (cx, cy).
    	gocX = cx-widthOfCompass/2;
    	gocY = cy-widthOfCompass/2;
    	gocKimX   = cx-kimchimoc.getWidth()/2;
    	gocKimY = cy- kimchimoc.getHeight()/2;
    	// Always returns true, so this view consumes every touch. downX is kept from ACTION_DOWN,
    	// but downY moves with each vertical scroll step.
    	mView.setOnTouchListener(new View.OnTouchListener() {
  	      int totalY;
  	      int scrollByY;
  	    float downX;
  	    float downY;
  	    
  	      public boolean onTouch(View arg0, MotionEvent arg1) {

  	        switch (arg1.getAction()) {

  	          case MotionEvent.ACTION_DOWN:
  	        	downY = arg1.getY();
  	        	downX = arg1.getX();
  	          break;

  	          case MotionEvent.ACTION_MOVE:
  	    	    float moveY = arg1.getY();
  	    	    float moveX = arg1.getX();
	    	    // A horizontal drag past delta switches modes: with w = 480, a 160-pixel drag
	    	    // right shows the gauge and a 160-pixel drag left shows the compass.
	    	    if(moveX - downX > delta){
  	    	    	isCompassIHM =false;
  	    	    }else if(moveX - downX < -delta){
  	    	    	isCompassIHM = true;
  	    	    }else{
	    	    	// code MOVE IMAGE
	    	    	scrollByY = (int) (downY- moveY);
	    	    	if (moveY > downY) {
	    	        	//scroll down
	    	        	if (totalY == -10)
	    	        	    scrollByY = 0;
	    	          if (totalY > -10) {
	    	        	  totalY = totalY + scrollByY;
	    	          }
	    	          if (totalY < -10) {
	    	        	scrollByY = -10-(totalY - scrollByY);
	    	            totalY = -10;
	    	          }
	    	        }
	    	        if (moveY < downY) {
	    	        //scroll up
	    	          if (totalY == 350)
	    	        	  scrollByY = 0;
	    	         if (totalY < 350){
	    	         	totalY = totalY + scrollByY;
	    	         }
	    	         if (totalY > 350) {
	    	           	scrollByY = 350-(totalY - scrollByY);
	    	           	totalY = 350;
	    	         }
	    	        }
	    	        mView.scrollBy(0, scrollByY);
	    	        downY = moveY;
  	    	    }
  	          break;

  	          case MotionEvent.ACTION_UP:
  	        	float upY = arg1.getY();
  	        	float upX = arg1.getX();
				// Only a touch released at exactly the pressed point counts as a tap. It saves
				// only when it lands near the centre of the save button drawn under the text.
				if(upX == downX && upY == downY){
  	        		if(CommonUtils.isEqualApporoximate(upX, upY, cx, (lineHeader+3*lineSpace+sizeButton /2), 32)){
  	  	        		 if (vitrihientaiWGS84_BL != null && mValues!=null) {
  	  	        			if(isCompassIHM){
  	  	        				// In each mode the angle argument that is not used gets
  	  	        				// Double.MIN_VALUE, and saveGeoPoint ignores it.
  	  	        				saveGeoPoint(true,mValues[0],Double.MIN_VALUE,new PointDTO(vitrihientaiWGS84_BL.getB(),vitrihientaiWGS84_BL.getL(),""));
  	  	        			}else{
  	  	        				saveGeoPoint(false,Double.MIN_VALUE, gocResult,new PointDTO(vitrihientaiWGS84_BL.getB(),vitrihientaiWGS84_BL.getL(),""));
  	  	        			}
  	  	        		 }
  	  	        	 }
  	        	
  	        	}
  	          break;
  	        }
  	        return true;
  	      }
  	    });
    	 vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    	// Asks for a point name at start-up; the answer reaches inputNameHandler and is used for
    	// each following save.
    	CommonUtils.getValuesFromPopup(this, getString(R.string.app_name),getString(R.string.save_point_confirm),this.inputNameHandler,CommonUtils.filterName);
    	settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
    	// An azimuth correction read from preferences; the sensor listener applies it and it is
    	// reloaded after returning from local setup.
    	calibrated = settings.getInt("configcalibrated", 0);
 
    	createSateMenu();
    }
    /**
     * Builds the radial menu. Each item id is handled by the switch below, which mirrors the
     * options menu.
     */
    private void createSateMenu(){
    	mSatelliteMenuV.setExpandDuration(500);
    	mSatelliteMenuV.setCloseItemsOnClick(true);
    	mSatelliteMenuV.setTotalSpacingDegree(90);
    	mSatelliteMenuV.setMainImage(R.drawable.plus);
    	Display display = getWindowManager().getDefaultDisplay(); 
    	// Items fan out over 90 degrees at two thirds of the screen width from the main button.
    	mSatelliteMenuV.setSatelliteDistance(CommonUtils.getWithScreen(display)*2/3);
    	List<SatelliteMenuItem> items = new ArrayList<SatelliteMenuItem>();

    	items.add(new SatelliteMenuItem(7, android.R.drawable.ic_menu_help));
    	items.add(new SatelliteMenuItem(6, R.drawable.excel));
    	items.add(new SatelliteMenuItem(5, android.R.drawable.ic_media_next));
    	items.add(new SatelliteMenuItem(4, android.R.drawable.ic_menu_save));
    	items.add(new SatelliteMenuItem(3, R.drawable.iconunits));
    	items.add(new SatelliteMenuItem(2, R.drawable.iconkieuhienthi));
    	items.add(new SatelliteMenuItem(1, android.R.drawable.ic_menu_manage));
    	mSatelliteMenuV.addItems(items);
    	 
    	mSatelliteMenuV
    	.setOnItemClickedListener(new SatelliteMenu.SateliteClickedListener() {
    		public void eventOccured(int id) {
    			switch(id){
    			case 1:
                    gotoLocalSetup();
                    break;
    			case 2:
    				initiateKieuHienThiPopup();
                    break;	
    			case 3:
    				initiateKieuHienThiDegreePopup();
                    break;
    			case 4:
    				gotoListGeoCompass();
                    break;
    			case 5:
    				CommonUtils.getValuesFromPopup(mContext, getString(R.string.app_name),getString(R.string.save_point_confirm),inputNameHandler,CommonUtils.filterName);
                    break;
    			case 6:
    				FileUtil.exportXLSGeoCompass(mContext);
                    break;
    			case 7:
    				CommonUtils.gotoYoutube(mContext, getString(R.string.video_1));
                    break;
    			
    			}
    		}
    	});
    }
    /** Save point from gps or imput point with LOCAL SETUP */
    private void saveGeoPoint(boolean isIHM,double compassdirection,double gocdoc,PointDTO vitridungdiemdo ){
    	// Without the full version, saving stops once listgeocompass.txt has more than 8 lines, so
    	// at most 9 lines are kept.
    	if(!FileUtil.getDKfullVersion(this, "MyPrefsFile")){
    		if(FileUtil.getLinesTotal("listgeocompass.txt", this)>8){
        		CommonUtils.getPopupAdv(mContext, getString(R.string.app_name),getString(R.string.alert2phut));
        		return;
        	}
    	}
		// A 50 ms vibration confirms the save.
		vibrator.vibrate(50); 
		float AzimuthDipdirection ;
		GeoCompassPointDTO  geopoint  ;
		// Compass mode stores only the azimuth. Gauge mode stores the absolute tilt plus a dip
		// direction computed from the current azimuth.
		if(isIHM){
			geopoint = new GeoCompassPointDTO(ConverterUtils.convertDecimalToGoc(compassdirection),null,vitridungdiemdo);
		}else {
			geopoint = new GeoCompassPointDTO(null,ConverterUtils.convertDecimalToGoc(Math.abs(gocdoc)),vitridungdiemdo);
			// The same rule as the sensor listener: turn 90 degrees left, then turn around for
			// negative tilt. An azimuth of 100 gives 10, or 190 if gocdoc is negative.
			if(mValues[0]-90 >= 0){
				AzimuthDipdirection = mValues[0]-90 ;
			}else{
				AzimuthDipdirection = mValues[0]+270;
			}
			if(gocdoc<0){
				if(AzimuthDipdirection + 180 <= 360){
					AzimuthDipdirection = AzimuthDipdirection + 180 ;
				}else{
					AzimuthDipdirection = AzimuthDipdirection -180 ;
				}
			}
			geopoint.setDipdirection(ConverterUtils.convertDecimalToGoc(AzimuthDipdirection));
		}
		
		// The point takes the last entered name and the current WGS84 height and accuracy; the
		// compass and gauge saves both set these.
		geopoint.getVitridung().setName(nameVitrihientai);
		geopoint.getVitridung().setH_wgs84(vitrihientaiWGS84_BL.getH());
		geopoint.getVitridung().setAccuracy(vitrihientaiWGS84_BL.getAccuracy());
		CommonUtils.saveGeoPointToFile(this,geopoint);
		Toast.makeText(this, getString(R.string.successfullysaved), Toast.LENGTH_LONG).show();
		
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			
			return super.onKeyDown(keyCode, event);
		} 
		return super.onKeyDown(keyCode, event);
	}
    
    //Điều khiển từ Option Menu
   	@Override
   	public boolean onCreateOptionsMenu(Menu menu) {
   		MenuInflater inflater = getMenuInflater();
   		inflater.inflate(R.menu.geo_compass_layout_menu, menu);
   		return true;
   	}

   	@Override
   	public boolean onOptionsItemSelected(MenuItem item) {
   		// Each case starts the same action as the matching radial menu item.
   		switch (item
   				.getItemId()) {
   		case R.id.localsetup:
			{
				gotoLocalSetup();
				return true;
			}
   		case R.id.diemdaluu:
			{
				gotoListGeoCompass();
   				return true;
			}
   		case R.id.kieuhienthi:
			{
				initiateKieuHienThiPopup();
				return true;
			}
   		case R.id.nextpoint:
			{
				CommonUtils.getValuesFromPopup(this, getString(R.string.app_name),getString(R.string.save_point_confirm),inputNameHandler,CommonUtils.filterName);
				return true;
			}
   		case R.id.kieuhienthidegree:
			{
				initiateKieuHienThiDegreePopup();
				return true;
			}
   		case R.id.exportx:
   			FileUtil.exportXLSGeoCompass(this);
   			return true;
   		case R.id.video_tutor:
   			CommonUtils.gotoYoutube(this, getString(R.string.video_1));
   			break;
   		}
		return false;

   	}
	/**
	 * Written from several listener callbacks and from the draw loop; the last writer wins.
	 */
	private int gpsStatusSign = 2; // 2 la chua co ,1 la yeu ,0 la tot
	//layout
	int leftMarign_col_1;
	int leftMarign_col_2;
	// textSize
	int textSizeSmall ;
	
	int lineSpace;
	int lineHeader ;
	/**
	 * Cleared after the first location or GPS status callback and passed on to each checkLocation
	 * call.
	 */
	private boolean firstHandler = true;
	private boolean firstListener = true;
	/**
	 * True shows the compass, false the gauge. Swipes set it either way, but the sensor listener
	 * only ever sets it to false.
	 */
	private boolean isCompassIHM = true;
	private String dipdirection = "";
	private String compassdirection = "";
	Bitmap board;
	Bitmap satIcon;
	Bitmap signIcon;
	Bitmap signIconKo;
	Bitmap saveButton;
	Bitmap kimchimoc;
	Bitmap slidetoleft;
	Bitmap slidetoright;
	Bitmap imagerectange;
	Bitmap imageball;
	
	/**
	 * Set by inputNameHandler and copied into every saved point until a new name is entered.
	 */
	private String nameVitrihientai = "";
	SharedPreferences settings ;
	private int calibrated;
    private int satcount;
    // Receives the name entered for the current point
    private Handler inputNameHandler = 
			new Handler(new Handler.Callback(){
				
				@Override
				public boolean handleMessage(Message msg) {
					// A null message or null object leaves the previous name in place.
					if(msg !=null){
						if(msg.obj!=null){
							nameVitrihientai = msg.obj.toString();
						}
						
					}
					
					return true;
				}
			});
	/**
	 * A custom image view whose onDraw paints the whole screen from the activity's fields. Redraws
	 * come mostly from the sensor listener's invalidate, so its frame counters tick at sensor
	 * rate.
	 */
	private class CompassV extends ImageView{
		
		private Paint   mPaint = new Paint();
		private Path    mPath = new Path();
		private DecimalFormat nf_docao;
		/**
		 * Counts frames between location rechecks while the GPS status is not 0.
		 */
		long countTimeRequest  = 0;
		/**
		 * Frame counter that times the blinking weak-GPS icon.
		 */
		long countTimeblinking  = 0;
		private DecimalFormat nf_saiso;
		/**
		 * vitriInput and vantocInput are the ball's horizontal offset from cx and its speed,
		 * carried from frame to frame.
		 */
		float vitriInput = 0;
		float vantocInput = 0;
		public CompassV(Context context) {
			super(context);
			
			board = BitmapFactory.decodeResource(getResources(),R.drawable.compassrose);
			satIcon = BitmapFactory.decodeResource(getResources(),R.drawable.saticon);
			signIcon = BitmapFactory.decodeResource(getResources(),R.drawable.signicon);
			signIconKo = BitmapFactory.decodeResource(getResources(),R.drawable.signiconko);
			saveButton = BitmapFactory.decodeResource(getResources(),R.drawable.savebutton);
			kimchimoc = BitmapFactory.decodeResource(getResources(),R.drawable.compassarrow);
			slidetoleft = BitmapFactory.decodeResource(getResources(),R.drawable.slidetoleft);
			slidetoright = BitmapFactory.decodeResource(getResources(),R.drawable.slidetoright);
			imagerectange = BitmapFactory.decodeResource(getResources(),R.drawable.imagerectang);
			imageball = BitmapFactory.decodeResource(getResources(),R.drawable.imageball);
			
			// nf_docao gives two decimals (height, radians); nf_saiso gives whole numbers
			// (accuracy, degrees, grads).
			nf_docao = new DecimalFormat("0.00");
			nf_saiso = new DecimalFormat("0");
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint paint = mPaint;
			canvas.drawColor(Color.BLACK);
			paint.setAntiAlias(true);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL); 
			// Conversion to local XY, and to BL when BL is shown, runs only with a good fix and a
			// changed B or L. A change in height alone does not trigger it.
			if(gpsStatusSign ==0){
				if((vitrihientaiWGS84_BL.getB() != vitrihientaiWGS84_BL_backup.getB()) ||
						vitrihientaiWGS84_BL.getL() != vitrihientaiWGS84_BL_backup.getL()){
					vitrihientaiWGS84_BL_backup.setL(vitrihientaiWGS84_BL.getL());
					vitrihientaiWGS84_BL_backup.setB(vitrihientaiWGS84_BL.getB());
				
					vitrihientaiXY_ForShow = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup,vitrihientaiWGS84_BL);
					if(!localSetup.isCoordiXY()){
						vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup,vitrihientaiXY_ForShow );
					}
				}
				
			}
			
			if(isCompassIHM){
				drawImageCompass(canvas);
			}else{
				// draw image Degree tools
				drawImageDegreeTools(canvas);
			}
			
			// draw image information compass
			drawImageInformationCompass(canvas , paint , getContext());
		}// end ondraw
		
	
		private void drawImageCompass(Canvas canvas){
			canvas.save();
			mPath.offset(cx, cy);
			if(mValues != null){
				// Turning the canvas by minus the azimuth keeps north on the rose pointing north
				// while the arrow bitmap stays fixed.
				canvas.rotate(-mValues[0], cx, cy);
			}
			
			canvas.drawBitmap(board, gocX, gocY, mPaint);
			canvas.restore();
			canvas.save();
			canvas.drawBitmap(kimchimoc, gocKimX, gocKimY, mPaint);
			// draw image icon slide to right;
			canvas.drawBitmap(slidetoright, cx-widthOfCompass/2,(lineHeader+lineSpace * 3 +sizeButton) , mPaint);
			canvas.restore();
			
			
			if(mValues != null){
				canvas.save();
				RectF oval = new RectF();
				oval.set(cx - mRadius,cy - mRadius,cx+mRadius,cy+mRadius);
				mPaint.setColor(Color.YELLOW);
				mPaint.setStrokeWidth(4f);
				mPaint.setAntiAlias(true);
				mPaint.setStyle(Paint.Style.STROKE);
				// The arc starts at the top of the dial and sweeps counter-clockwise by the
				// azimuth, so 90° draws the top-left quarter.
				canvas.drawArc(oval,-90,-mValues[0],false,mPaint);
				canvas.restore();
			}
		}
		/**
		 * Draws the gauge bar and the ball. The ball position is updated first with the old speed,
		 * then the speed is recomputed from the new position.
		 */
		private void drawImageDegreeTools(Canvas canvas){
			canvas.save();
			// draw image icon slide to left;
			
			canvas.drawBitmap(slidetoleft, cx-widthOfCompass/2,(lineHeader+lineSpace * 3 +sizeButton) , mPaint);
			canvas.drawBitmap(imagerectange, cx-widthOfCompass/2, cy+40 , mPaint);
			
//			draw ball slide
			vitriInput = getVitriTucThoi(gocResult,vantocInput,vitriInput);
			vantocInput = getTocDoMoi(gocResult,vantocInput,vitriInput);
			
			canvas.drawBitmap(imageball, cx+vitriInput, cy+42, mPaint);
			canvas.restore();
		}
		/**
		 * Adds 0.2 of the tilt to the speed each frame. The speed drops to 0 if the next position
		 * would pass the right stop (half the width minus 35) or the left stop (minus half the
		 * width).
		 */
		private float getTocDoMoi(float goctamduoc , float tocdocu , float vitrion){
			 final float toc_do_cuc_dai = (float) 0.2;
			float tocdo_1Ao = tocdocu + goctamduoc*toc_do_cuc_dai;
			float vitrionew = vitrion + tocdo_1Ao;
			float rangcua = widthOfCompass/2 - 35;
			if(vitrionew > rangcua){
				return 0;
			}else if(vitrionew <-widthOfCompass/2 ){
				return 0;
			}
			return tocdo_1Ao;
		}
		/**
		 * The new position is clamped to the same stops. With widthOfCompass 300, that range is
		 * -150 to 115.
		 */
		private float getVitriTucThoi(float goctamduoc ,float tocdocu , float vitrion){
			float gianton = vitrion + getTocDoMoi(goctamduoc,tocdocu,vitrion);
			float rangcua = widthOfCompass/2 - 35;
			if(gianton > rangcua ){
				gianton =  rangcua ;
			}else if(gianton <-widthOfCompass/2 ){
				gianton =  -widthOfCompass/2  ;
			}
			return gianton;
		}
		/**
		 * Draws the position, height, accuracy, satellite count, GPS icon, angle and save button,
		 * and also drives the periodic location recheck.
		 */
		private void drawImageInformationCompass(Canvas canvas , Paint paint , Context context){
			canvas.save();
			paint.setStrokeWidth(1);
			paint.setTextSize(textSizeSmall);
			canvas.drawLine(70, lineHeader , w-70, lineHeader, mPaint);
			String dipDiretion ="";
			paint.setTextSize(w*18 /480);
			mPaint.setTextAlign(Paint.Align.CENTER);
			// Which form is shown follows localSetup.isCoordiXY; the popup and local setup can
			// change it.
			if(localSetup.isCoordiXY()){
				canvas.drawText(CommonUtils.nf_numberXY().format(vitrihientaiXY_ForShow.getX()) 
						+  " : " +  CommonUtils.nf_numberXY().format(vitrihientaiXY_ForShow.getY()), cx, lineHeader+2*lineSpace,mPaint);
			}else{
				canvas.drawText(vitrihientai_BL_ForShow.toString(), cx, lineHeader+2*lineSpace,mPaint);
			}
			mPaint.setTextAlign(Paint.Align.LEFT);
			// The WGS84 height plus the setup's sea-level offset.
			double hVitriHiTai = vitrihientaiWGS84_BL.getH() + localSetup.getDocaomucnuocbien();
			
			canvas.drawText("H:"+nf_docao.format(hVitriHiTai)+ "m",
					leftMarign_col_1, widthOfCompass ,mPaint);
			
			double saiso = vitrihientaiWGS84_BL.getAccuracy();
			int leftMarginInfor = 0 ;
			// Wider accuracy values move left to stay on screen: 100 m or more sits 60 pixels in
			// from the right margin, 10–99 m sits 40 pixels in, and below 10 m sits 30 pixels in.
			if(saiso >=100){
				leftMarginInfor = w - leftMarign_col_1 -60;
			}else if (saiso >=10){
				leftMarginInfor = w - leftMarign_col_1  -40;
			}else{
				leftMarginInfor = w - leftMarign_col_1 - 30;
			}
			
			canvas.drawText(getString(R.string.saisosymbol) + nf_saiso.format(saiso) + "m",
					 leftMarginInfor ,
						widthOfCompass , mPaint);
			
			// draw image icon sat;
			canvas.drawBitmap(satIcon, 0, 0, mPaint);
			
			// get text satellite count;
			paint.setTextSize(w*18 /480);
			satcount = CommonUtils.getNumberSatellite(locationManager,getApplicationContext());
			canvas.drawText(" "+satcount, satIcon.getHeight(), satIcon.getHeight(), mPaint);
			countTimeRequest ++;
			// While the status is not good, every 101st frame re-runs checkLocation. A null result
			// keeps the status at 2 and keeps the current count.
			if(gpsStatusSign!=0&& countTimeRequest > 100){ 
				countTimeRequest = 0;
				CheckLocationDTO  check = CommonUtils.checkLocation(context,locationListener,galridorGPSListener,locationManager,firstHandler,firstListener);
				if (check == null) {
					check = new CheckLocationDTO(null, 2, satcount);
				}
				if(check.getVitrihientaiBL()!=null){
					vitrihientaiWGS84_BL = check.getVitrihientaiBL();
				}
				gpsStatusSign = check.getGpsStatusSign();
				satcount = check.getSatcount();
				
			}
			// draw GPS sign
			if(gpsStatusSign ==1 ){
				countTimeblinking++ ;
				if(countTimeblinking>10 && countTimeblinking<=20){
					canvas.drawBitmap(signIcon, w-signIcon.getWidth()-leftMarign_col_1, 0, mPaint);
					if(countTimeblinking == 20){
						countTimeblinking = 0;
					}
				}
				
			}else if(gpsStatusSign ==0){
				
				canvas.drawBitmap(signIcon, w-signIcon.getWidth(), 0, mPaint);
			}else{
				canvas.drawBitmap(signIconKo, w-signIcon.getWidth(), 0, mPaint);
			}
			// get gocdosome 
			if(mValues!= null){
				Paint.Align textAlign = mPaint.getTextAlign();
				mPaint.setTextAlign(Paint.Align.CENTER);
				
				if(isCompassIHM){
					gocResult = mValues[0];
					dipDiretion = compassdirection;
					
				}else{
					dipDiretion = dipdirection;
					// In gauge mode the roll is shown, with its sign dropped for display.
					gocResult = mValues[2];
					canvas.drawText(getString(R.string.dipdirection), cx, cy-40,mPaint);
				}
				// draw text goc dung 
				if(typeDegree == 0){
					canvas.drawText(nf_saiso.format(Math.abs(gocResult)) +"°"+" " + dipDiretion, cx, cy ,mPaint);
				}else if(typeDegree == 1){
					// Radians take two decimals, so 90° shows as 1.57rad.
					canvas.drawText(nf_docao.format(Math.abs(gocResult)*Math.PI/180)+"rad"+" " + dipDiretion, cx, cy ,mPaint);
				}else if(typeDegree == 2){
					// 400 grad make a full turn, so 90° shows as 100grad.
					canvas.drawText(nf_saiso.format(10*Math.abs(gocResult)/9)+"grad"+" " + dipDiretion, cx, cy ,mPaint);
				}
				
				mPaint.setTextAlign(textAlign);
			}
			
			
			// draw image icon button;
    		canvas.drawBitmap(saveButton, cx- sizeButton/2, (lineHeader+lineSpace * 3) , mPaint);
			
		}
	
		
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

	}

	
	// Save latest values that we get from the sensor
	private float[] mValues;
	/**
	 * Replaced in onCreate by half the compass width.
	 */
	int mRadius = 120;
	/**
	 * Guards against registering or unregistering the sensor listener twice.
	 */
	private boolean isSensorRunning = false;
	
	// Listener to the sensor
	private final SensorEventListener mListener = new SensorEventListener() {
			public void onSensorChanged(SensorEvent event) {
				mValues = event.values;
				// shift the azimuth by "calibrated" value
				if((mValues != null) &&(mValues.length >= 1)){
					// The correction is applied in place to the event's array before any other
					// use.
					mValues[0] = CommonUtils.shiftAzimuth(mValues[0],calibrated);
				}
				if (mView != null) {
					mView.invalidate();
				}
				// Dip direction is the azimuth turned 90 degrees left, reversed for negative roll.
				// An azimuth of 30 gives 300, and with negative roll 300 + 180 > 360, so it
				// becomes 120.
				if(mValues!=null){
					float AzimuthDipdirection ;
					if(mValues[0]-90 >= 0){
						AzimuthDipdirection = mValues[0]-90 ;
					}else{
						AzimuthDipdirection = mValues[0]+270;
					}
					
					if(mValues[2]<0){
						if(AzimuthDipdirection + 180 <= 360){
							AzimuthDipdirection = AzimuthDipdirection + 180 ;
						}else{
							AzimuthDipdirection = AzimuthDipdirection -180 ;
						}
					}
					
					dipdirection = getDirection(AzimuthDipdirection);
					compassdirection = getDirection(mValues[0]);
//					if rotory is up then set 
					if (mValues[2] > 25 || mValues[2]< -25 ) {
						isCompassIHM = false;
					}
					
				}
			}	
			public void onAccuracyChanged(Sensor sensor, int accuracy) {

			}
	};
	private void gotoLocalSetup(){
		Intent mapIntent = new Intent(this,LocalSetupActivity.class);
		try {
			startActivityForResult(mapIntent, 1002);
		} catch (ActivityNotFoundException e) {
			Log.e("IntentExample", "Activity could not be started...");
		}
	}
	// goto list Geo compass 
	private void gotoListGeoCompass(){
		Intent mapIntent = new Intent(this,ListGeoCompassPointActivity.class);
		try {
			startActivity(mapIntent);
		} catch (ActivityNotFoundException e) {
			Log.e("IntentExample", "Activity could not be started...");
		}
	}
	/**
	 * Only a cancelled result from local setup (1002) reloads the setup and the calibration and
	 * reconverts the shown position; RESULT_OK returns at once.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			return;
		}else if(resultCode == RESULT_CANCELED){
		
			if(reqCode==1002){
				// hien thi vi tri hien tai
				localSetup = CommonUtils.loadLocalSetup(this);
				vitrihientaiXY_ForShow = ConverterUtils.convertWGS84BL_to_LocalXY(localSetup,vitrihientaiWGS84_BL);
				if(!localSetup.isCoordiXY()){
					vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup,vitrihientaiXY_ForShow);
    			}
				calibrated = settings.getInt("configcalibrated", 0); 
			}
		}
	}
	// Coordinate display config
	private void initiateKieuHienThiPopup() {
		CharSequence[] items =  {getString(R.string.toadoXY),getString(R.string.toadoBL)};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Index 0 is XY and 1 is BL, matching the item order.
		int item = (localSetup.isCoordiXY() == true) ? 0 : 1 ;
		builder.setTitle(getString(R.string.kieuhienthi));
		builder.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int item) {
		        if(item==0){
		        	localSetup.setCoordiXY(true);
		        }else{
		        	localSetup.setCoordiXY(false);
		        	// Switching to BL converts the current XY straight away, so the next frame has
		        	// BL to draw.
		        	vitrihientai_BL_ForShow = ConverterUtils.convertXYtoBL(localSetup,vitrihientaiXY_ForShow);
		        }
		        
		        SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
		        
		        SharedPreferences.Editor editor = settings.edit();
		        // Persisted so the choice outlives the activity.
		        editor.putBoolean("kieuhhienthiXY", localSetup.isCoordiXY());
		        editor.commit();
		        dialog.dismiss();
		    }
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	// Degree config	
private void initiateKieuHienThiDegreePopup() {
	CharSequence[] items =  {getString(R.string.typedegree),getString(R.string.typeradian),getString(R.string.typesamerican)};
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	int item = typeDegree ;
	builder.setTitle(getString(R.string.kieuhienthi));
	builder.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int item) {
	    	// The chosen index is the typeDegree code itself: 0 degrees, 1 radians, 2 grads.
	    	typeDegree = item;
	        SharedPreferences settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = settings.edit();
	        editor.putInt("kieuhhienthiDegree", typeDegree);
	        editor.commit();
	        dialog.dismiss();
	    }
	});
	
	AlertDialog alert = builder.create();
	alert.show();
}
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		// The sensor stops in onStop and restarts in onResume, so no readings arrive while the
		// activity is hidden.
		EasyTracker.getInstance(this).activityStop(this); 
		if(isSensorRunning){
			mSensorManager.unregisterListener(mListener);
			 isSensorRunning = false;
		}
		super.onStop();
	}
 // Perform any final cleanup before an activity is destroyed.
	@Override
	protected void onDestroy() {
		if(isSensorRunning){
			mSensorManager.unregisterListener(mListener);
			 isSensorRunning = false;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (!isSensorRunning) {
				mSensorManager.registerListener(mListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
				isSensorRunning = true;
		}

	}


	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Called when a new location is found.
			if (location != null) {
				// A delivered location marks the GPS as good. The time stored here is what the GPS
				// status listener ages against its 60-second limit.
				vitrihientaiWGS84_BL = CommonUtils.updateWithNewLocation(location);
				gpsStatusSign = 0;
				mLastLocation = location;
				mLastLocationMillis = SystemClock.elapsedRealtime();
			}
			firstHandler = false;
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			switch(status){
			case LocationProvider.OUT_OF_SERVICE:
				// Loss of service downgrades the status only when no location is held or the
				// message concerns the provider of the last one.
				if(mLastLocation == null || mLastLocation.getProvider().equals(provider)){
					gpsStatusSign = 2;
					mLastLocation = null;
					isGPSFix = false;
				}
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				if(mLastLocation == null || mLastLocation.getProvider().equals(provider)){
					gpsStatusSign = 1;
				}
				break;
			// AVAILABLE sets the status to good whatever the provider.
			case LocationProvider.AVAILABLE:
				gpsStatusSign = 0;
				break;
			}
			firstHandler = false;
		}

		public void onProviderEnabled(String provider) {
			gpsStatusSign = 0;
		}

		public void onProviderDisabled(String provider) {
			gpsStatusSign = 2;
		}
	};
	
	boolean isGPSFix = false;
	/**
	 * Maps GPS engine events onto the same 0/1/2 status, and clears firstListener after the first
	 * event.
	 */
	GpsStatus.Listener galridorGPSListener = new GpsStatus.Listener() {
		public void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			gpsStatusSign = 1;
			break;
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			gpsStatusSign = 0;
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			//chi dung de update trang thai khi co last known location
			if(mLastLocation != null){
				// A location younger than 60 seconds counts as a fix. If the last one is 70
				// seconds old, the status falls to 1 because a location was once received.
				isGPSFix = (SystemClock.elapsedRealtime() - mLastLocationMillis) < 60000;
			}
			if(isGPSFix){
				gpsStatusSign = 0;
			}else if(mLastLocationMillis > 0){
				gpsStatusSign = 1;
			}
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			gpsStatusSign = 2;
			break;
			}
			firstListener = false;
		}
	};
}
