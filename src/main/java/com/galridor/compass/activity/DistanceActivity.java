/*
 * Measures the distance and bearing between two phones that share a session on a remote measuring
 * service. The start button opens a menu: registering creates a session and makes this phone red,
 * while joining by session code makes it blue. After that, each GPS fix goes through
 * updateLocation, which posts the position off the main thread. The service's reply carries two
 * device records, red first and then blue; updateDevice uses them to show the distance, combined
 * accuracy and newest time, and stores a bearing in rotate. Sensor callbacks turn accelerometer
 * and magnetometer readings into a heading, then rotate the start button by the bearing minus that
 * heading. handleClose resets the screen, stops GPS and ends the session.
 */
package com.galridor.compass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.galverix.rnb.net.MSAuth;
import com.galverix.rnb.net.MSDevice;
import com.galverix.rnb.net.MSResponse;
import com.galverix.rnb.net.MeasureService;
import com.galridor.compass.R;
import com.galridor.thegioiphunu.utils.AdsDialog;

import java.util.List;

/**
 * The activity is its own click, GPS and sensor listener, so unregisterListener(this) in onPause
 * and removeUpdates(this) in stopGPS detach exactly these callbacks.
 */
@SuppressLint("NewApi")
public class DistanceActivity extends Activity implements View.OnClickListener, LocationListener,SensorEventListener{
	
	/**
	 * Fetched lazily by startGPS or stopGPS, whichever runs first.
	 */
	private LocationManager lm;
	/**
	 * mode decides what the start button does: MODE_NONE opens the register/join menu, and
	 * MODE_MEASURE asks to stop.
	 */
	private final int MODE_NONE = 0, MODE_MEASURE = 1;
	/**
	 * type tells updateDevice which of the two returned devices belongs to this phone: red is the
	 * session creator and blue is the joiner.
	 */
	private final int TYPE_RED = 2, TYPE_BLUE = 3;
	private int type, mode;

	/**
	 * Null while there is no session; refresh and showSID return early in that case, and
	 * handleClose sets it back to null.
	 */
	private MSAuth my_auth;

	/**
	 * Stops refresh from starting a second request while one is running; updateLocation's
	 * onPostExecute clears it.
	 */
	private boolean refreshing = false;
	
	private SensorManager mSensorManager;
    Sensor accelerometer;
    Sensor magnetometer;
 // latest gravity and geomagnetic readings
    float[] mGravity;
    float[] mGeomagnetic;
	
	/**
	 * Heading in radians from SensorManager.getOrientation, in the range -π to π; it stays 0 until
	 * the first rotation matrix is built.
	 */
	float azimut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distance);
		
		initView();
		// MODE_NONE never reads my_auth, so it can run here while my_auth is still null;
		// MODE_MEASURE would call my_auth.getSID().
		setDisplayMode(MODE_NONE);
		
		 mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		    
		    accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		    magnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}
	
	
	private void initView() {
		findViewById(R.id.btn_start).setOnClickListener(this);
	}

	@Override
	protected void onResume() {

	    // Listeners are added here and removed in onPause, so the sensors only run while the
	    // screen is in front.
	    super.onResume();

	    // Get updates from the accelerometer and magnetometer as fast as possible.
	    mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
	    mSensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);

	}


	@Override
	protected void onPause() {
	    super.onPause();

	    // Don't receive any more updates from either sensor.
	    mSensorManager.unregisterListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onSensorChanged(SensorEvent event) {
	   
	        

	        // Each reading is kept by sensor type, because a heading needs the latest value from
	        // both sensors.
	        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
	            mGravity = event.values;
	        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
	            mGeomagnetic = event.values;
	        if (mGravity != null && mGeomagnetic != null) {
	            float R[] = new float[9];
	            float I[] = new float[9];
	            // getRotationMatrix returns false when the readings can't give an orientation;
	            // azimut then keeps its previous value.
	            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
	                    mGeomagnetic);
	            if (success) {
	                float[] orientation = new float[3];
					 SensorManager.getOrientation(R, orientation);
	                azimut = orientation[0]; // orientation contains: azimut,
	                                            // pitch
	            }
	        }
	        // rotate is nonzero only after updateDevice has worked out a bearing, and stopGPS sets
	        // it back to 0, so the button only turns during a measurement with both devices fixed.
	        if(rotate!=0){
	        	ImageButton start = (ImageButton) findViewById(R.id.btn_start);
	        	// Converts the heading to degrees and subtracts it from the bearing. For example,
	        	// facing east (azimut π/2, so -90°) with the other device due east (rotate 90)
	        	// gives 0, and the button points straight ahead.
	        	start.setRotation((float) (((-azimut*360)/(2*Math.PI)))+(float)rotate);
	        	
	        }
		
	   
	}


	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}



	/**
	 * MODE_MEASURE reads my_auth.getSID(), so my_auth must be set first. Any other value leaves
	 * both mode and the screen unchanged.
	 */
	private void setDisplayMode(int mode) {
		if (mode == MODE_NONE) {
			this.mode = mode;
			((ImageButton) findViewById(R.id.btn_start))
					.setBackgroundResource(R.drawable.btn_play_selector);
			((TextView) findViewById(R.id.txt_status))
					.setText(R.string.help_distance);
			((TextView) findViewById(R.id.txt_status)).clearAnimation();
			((TextView) findViewById(R.id.txt_distance)).setText("---");
			((TextView) findViewById(R.id.txt_time)).setText("---");
			((TextView) findViewById(R.id.txt_accuracy)).setText("---");
			((TextView) findViewById(R.id.txt_sid)).setText("---");
		} else if (mode == MODE_MEASURE) {
			this.mode = mode;
			((ImageButton) findViewById(R.id.btn_start))
					.setBackgroundResource(R.drawable.btn_pause_selector);
			((TextView) findViewById(R.id.txt_status)).setText("");
			((TextView) findViewById(R.id.txt_distance)).setText("---");
			((TextView) findViewById(R.id.txt_time)).setText("---");
			((TextView) findViewById(R.id.txt_accuracy)).setText("---");
			((TextView) findViewById(R.id.txt_sid)).setText(my_auth.getSID());
		}
	}

	private void blink(View view, boolean isBlink) {
		// Clears any running animation first so that repeated calls don't stack. Passing false
		// only stops the blinking.
		view.clearAnimation();
		
		if (isBlink){
			// Fades between full and 20% opacity every 500 ms, with no end.
			Animation blinkAnim = new AlphaAnimation(1, 0.2f);
			blinkAnim.setDuration(500);
			blinkAnim.setRepeatCount(Animation.INFINITE);
			view.startAnimation(blinkAnim);
		}
	}

	private void updateDevice(MSDevice device_red, MSDevice device_blue) {

		TextView txt_status = (TextView) findViewById(R.id.txt_status);
		TextView txt_distance = (TextView) findViewById(R.id.txt_distance);
		TextView txt_time = (TextView) findViewById(R.id.txt_time);
		TextView txt_accuracy = (TextView) findViewById(R.id.txt_accuracy);

		MSDevice my_device, other_device;
		// type chooses this phone's record; the other argument is the partner's.
		my_device = (type == TYPE_RED ? device_red : device_blue);
		other_device = (type == TYPE_RED ? device_blue : device_red);

		// Without a fix of its own, this phone can show nothing, so every readout is cleared.
		if (my_device == null || !my_device.isActive() || !my_device.isFixed()) {
			txt_status.setText(getString(R.string.no_fixed));
			blink(txt_status, true);
			txt_distance.setText("---");
			txt_time.setText("---");
			txt_accuracy.setText("---");
			return;
		}

		// While the partner is missing or inactive, only this phone's time is shown.
		if (other_device == null || !other_device.isActive()) {
			txt_status.setText(getString(R.string.other_no_connected));
			blink(txt_status, true);
			txt_distance.setText("---");
			txt_time.setText(my_device.getTime());
			txt_accuracy.setText("---");
		} else {
			txt_status.setText(other_device.isFixed() ? getString(R.string.ready)
					: getString(R.string.other_no_fixed));
			// The status blinks while the partner has no fix and stays steady once it is ready.
			blink(txt_status, !other_device.isFixed());

			if (other_device.isFixed()) {
				float dist[] = new float[1];
				// distanceBetween writes the distance in metres into dist[0].
				Location.distanceBetween(my_device.getLat(),
						my_device.getLng(), other_device.getLat(),
						other_device.getLng(), dist);
				// Stored so that onSensorChanged can aim the button at the partner.
				rotate = getRotate(my_device.getLat(),
						my_device.getLng(), other_device.getLat(),
						other_device.getLng());
				

				txt_distance.setText(Math.round(dist[0]) + "m");
				// Adds both accuracies and cuts off the fraction, so 4.5 and 3.2 give "± 7m".
				txt_accuracy.setText("± "
						+ (int) (my_device.getAccuracy() + other_device
								.getAccuracy()) + "m");
				// Shows the time of whichever record has the larger getTimeVal.
				txt_time.setText(my_device.getTimeVal() > other_device
						.getTimeVal() ? my_device.getTime() : other_device
						.getTime());
			} else {
				txt_distance.setText("---");
				txt_accuracy.setText("---");
				txt_time.setText(my_device.getTime());
			}
		}
	}

	/**
	 * Bearing in degrees from north, clockwise and positive toward the east; 0 means no bearing
	 * yet.
	 */
	double rotate=0;
	// Bearing in degrees from the center point towards the given point
	private double getRotate(double centerLat, double centerLong, double lat,
			double lon) {
		
		 // Uses only the sizes of the two differences, in radians, as the legs of a right
		 // spherical triangle (lon2 is the 90° angle between them). d is the hypotenuse, and Az is
		 // the angle between the east-west leg and d. Going due east, lat1 is 0, so d equals lon1
		 // and Az = acos(1) = 0.
		 double lon1 = Math.abs(centerLong-lon)*Math.PI/180;
		    double lat1 = Math.abs(centerLat-lat)*Math.PI/180;    
		    double lon2 = Math.PI/2;  
		    double d = Math.acos(Math.cos(lat1)*Math.cos(lon1)+Math.sin(lat1)*Math.sin(lon1)*Math.cos(lon2));
		   double Az = Math.acos((Math.cos(lat1)-Math.cos(d)*Math.cos(lon1))/(Math.sin(d)*Math.sin(lon1)));    
		   Az = Az/Math.PI*180;
		    
		     // Turns the angle into a bearing from north: Az 0 gives 90, which is due east.
		     double huongquay = 90-Az;
		     // A target to the south is mirrored into 90..180; for example, 60 becomes 120.
		     if (lat < centerLat) {
				huongquay = 180 - huongquay;
			}
		     // A target to the west is negated, so the result lies in -180..180.
		     if (lon < centerLong) {
				huongquay= (-1) *huongquay;
			}
		     
		     return huongquay;
	}

	// ----------------------------------------------------
	// GPS Location
	// ----------------------------------------------------
	private void startGPS() {
		if (lm == null) {
			lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		}
		// Asks for GPS fixes at least 5000 ms and 1 m apart; each one reaches onLocationChanged.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 1, this);
	}

	private void stopGPS() {
		if (lm == null) {
			lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		}
		lm.removeUpdates(this);
		
		// Setting rotate to 0 stops onSensorChanged from turning the button, and setRotation(0)
		// straightens it.
		rotate = 0;
		ImageButton start = (ImageButton) findViewById(R.id.btn_start);
		start.setRotation(0);
	}

	// ----------------------------------------------------
	// Service MeasureService
	// ----------------------------------------------------
	private void handleRegister() {
		// The dialog can't be cancelled, and onPostExecute dismisses it whether the call fails or
		// succeeds.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.wait));
		new AsyncTask<Object, Object, MSResponse<MSAuth>>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected MSResponse<MSAuth> doInBackground(Object... params) {
				// The network call runs on the background thread.
				return MeasureService.getInstance().registerSession();
			}

			@Override
			protected void onPostExecute(MSResponse<MSAuth> response) {
				if (response == null || response.isError()) {
					alert(getString(R.string.error_connect));
				} else {
					type = TYPE_RED;
					// my_auth is set before setDisplayMode, because MODE_MEASURE reads the session
					// code from it.
					my_auth = response.getData();

					setDisplayMode(MODE_MEASURE);
					// Draws the status once before any GPS fix arrives.
					updateDevice(new MSDevice(1, null),
							new MSDevice(0, null));
					startGPS();
					// Shows the session code so that the other phone can join with it.
					showSID();
				}

				dialog.dismiss();
			}

		}.execute();
	}

	private void handleClose() {
		// Called after the stop confirmation, when the service reports an error, and from
		// onDestroy; each step holds up when no session is open.
		setDisplayMode(MODE_NONE);
		stopGPS();
		if (my_auth != null) {
			// The close call runs off the main thread on the session being closed. my_auth is
			// cleared at once, so a session started meanwhile is not touched.
			final MSAuth closing = my_auth;
			my_auth = null;
			new Thread(new Runnable() {

				@Override
				public void run() {
					MeasureService.getInstance().closeSession(closing);
				}
			}).start();
		}
	}

	private void handleJoin(String sid) {
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setCancelable(false);
		dialog.setMessage(getString(R.string.wait));
		new AsyncTask<Object, Object, MSResponse<MSAuth>>() {

			@Override
			protected void onPreExecute() {
				dialog.show();
			}

			@Override
			protected MSResponse<MSAuth> doInBackground(Object... params) {
				return MeasureService.getInstance().joinSession(sid);
			}

			@Override
			protected void onPostExecute(MSResponse<MSAuth> response) {
				// Unlike registering, a null reply means the connection failed, while an error
				// reply means the code was not accepted.
				if (response == null) {
					alert(getString(R.string.error_connect));
				} else if (response.isError()) {
					alert(getString(R.string.error_sid));
				} else {
					// The joining phone is blue. It skips updateDevice and showSID, so its
					// readouts wait for the first reply.
					type = TYPE_BLUE;
					my_auth = response.getData();
					startGPS();
					setDisplayMode(MODE_MEASURE);
				}

				dialog.dismiss();
			}
		}.execute();
	}

	// ----------------------------------------------------
	// Event
	// ----------------------------------------------------

	public void refresh(final View view) {
		// Does nothing without a session or while an earlier refresh is still running.
		if (my_auth == null || refreshing) {
			return;
		}

		refreshing = true;
		view.clearAnimation();
		
		 // This local rotate spins the view around its own centre once every 2 s until
		 // updateLocation clears it; it hides the field of the same name.
		 final RotateAnimation rotate = new RotateAnimation(0, 360,
                 Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		  rotate.setRepeatCount(Animation.INFINITE);
         rotate.setDuration(2000);
        
         view.startAnimation(rotate);
         
		// With null, the background call uses the updatePosition overload that takes no
		// coordinates.
		updateLocation(null);
	}

	private void enterSID() {
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.dialog_join, null);

		new AlertDialog.Builder(this)
				.setView(v)
				.setPositiveButton(getString(android.R.string.ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TextView txt_sid = (TextView) ((AlertDialog) dialog)
										.findViewById(R.id.txt_sid);
								// Any text other than "---", even empty text, is passed to
								// handleJoin unchanged.
								if (txt_sid != null
										&& !txt_sid.getText().toString()
												.equals("---")) {
									handleJoin(txt_sid.getText().toString());
								}
							}
						})
				.setNegativeButton(getString(android.R.string.cancel), null)
				.create().show();
	}

	public void chooseMode() {
		final String items[] = { getString(R.string.register_sesstion),
				getString(R.string.join_session) };

		new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 registers a new session; item 1 asks for a code to join.
						if (which == 0) {
							handleRegister();
						} else if (which == 1) {
							enterSID();

						}
					}
				}).setTitle(getString(R.string.choose_mode)).create().show();

	}

	/**
	 * Asks before ending the session; "no" only closes the dialog.
	 */
	public void stopMeasure() {
		new AlertDialog.Builder(this)
				.setMessage(getString(R.string.stop_confirm))
				.setPositiveButton(getString(android.R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								handleClose();
							}
						})
				.setNegativeButton(getString(android.R.string.no), null)
				.create().show();
	}

	// ----------------------------------------------------
	// Utils
	// ----------------------------------------------------
	private void updateLocation(final Location location) {
		// Each call starts a new task, and doInBackground reads my_auth when it actually runs.
		new AsyncTask<Object, Object, MSResponse<List<MSDevice>>>() {

			@Override
			protected MSResponse<List<MSDevice>> doInBackground(Object... params) {
				if (location != null) {
					return MeasureService.getInstance().updatePosition(
							my_auth, location.getLatitude(),
							location.getLongitude(), location.getAccuracy());
				} else {
					return MeasureService.getInstance().updatePosition(my_auth);
				}
			}

			@Override
			protected void onPostExecute(MSResponse<List<MSDevice>> response) {
				// Cleared on every outcome, so the next refresh can run and the btn_reset spinner
				// stops.
				refreshing = false;
				View view = findViewById(R.id.btn_reset);
				if (view!=null) {
					view.clearAnimation();
				}

				// A null reply leaves the screen as it is and keeps the session.
				if (response == null) {
					return;
				}

				if (response.isError()) {
					// my_auth is nulled before handleClose, so handleClose skips the closeSession
					// call for a session the service has already ended.
					my_auth = null;
					handleClose();
					alert(getString(R.string.connect_closed));
				} else {
					// The reply must hold at least two devices: red at index 0 and blue at index
					// 1.
					updateDevice(response.getData().get(0), response.getData()
							.get(1));
				}
			}
		}.execute();
	}

	private void showSID() {
		if (my_auth == null) {
			return;
		}

		((TextView) findViewById(R.id.txt_sid)).setText(my_auth.getSID());
		// The code is written to both the main screen and a dialog.
		View view = getLayoutInflater().inflate(R.layout.dialog_sid, null);
		((TextView) view.findViewById(R.id.txt_sid)).setText(my_auth.getSID());
		new AlertDialog.Builder(this).setView(view)
				.setPositiveButton(getString(android.R.string.ok), null)
				.create().show();
	}

	// ----------------------------------------------------
	// Interface
	// ----------------------------------------------------
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_start) {
			// mode decides whether the same button starts a measurement or stops one.
			if (mode == MODE_NONE) {
				chooseMode();
			} else {
				stopMeasure();
			}
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		if (location == null) {
			return;
		}
		updateLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onDestroy() {
		// Ends any open session before the activity goes away.
		handleClose();
		super.onDestroy();
	}

	private void alert(String message) {
		new AlertDialog.Builder(DistanceActivity.this).setMessage(message)
				.setPositiveButton(getString(android.R.string.ok), null)
				.create().show();
	}
	// Finishes the activity once the exit ad dialog is done
			private Handler handler= new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message message) {
					// Any message that arrives, which here means the exit ad dialog closing,
					// finishes the activity.
					ketthuc();
					return true;
				}
			});
			private void ketthuc(){
				finish();
			}

			@Override
			public void onBackPressed() {
				try {
					// With an ad loaded, the handler finishes the activity after the ad dialog.
					// Without one, or if showing the ad throws, back behaves as usual.
					if (AdsDialog.isloaded) {
						AdsDialog.showDialogLast(AdsDialog.mBitmap, DistanceActivity.this,
								handler);
					} else {
						super.onBackPressed();
					}
				} catch (Exception e) {
					super.onBackPressed();
				}
			}
	// Google analytics
	@Override
	public void onStart() {
		super.onStart();
		// onStart reports to EasyTracker and onStop reports to it again, so the two calls pair up
		// around each visible period.
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
