/*
 * Shows the compass on a translucent GLSurfaceView drawn by CompassRender and feeds it headings
 * from the orientation sensor. The location and colour setters pass straight through to the
 * renderer, and start and stop register and unregister the sensor listener. Each reading goes
 * through CommonUtils.shiftAzimuth together with the calibrated value last given to setMyLocation.
 */
package com.galridor.compass.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.galridor.xmeasure.commons.CommonUtils;

public class CompassView extends GLSurfaceView implements SensorEventListener {
	private Sensor sensor;
	private SensorManager sm;
	private CompassRender render;
	int calibrated;
	
	public CompassView(Context context) {
		super(context);
		init(context);
	}
	public CompassView(Context context, AttributeSet attrs){
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
		init(context);
	}
	public void setPointLocation(double latitude, double longatude) {
		render.setPointLocation(latitude, longatude);
	}
	
	public void setMyLocation(double latitude, double longatude, int calibrated) {
		this.calibrated = calibrated;
		render.setMyLocation(latitude, longatude);
	}
	
	public void setBgColor(int color) {
		render.setBgColor(color);
	}
	
	private void init(Context context) {
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		render = new CompassRender(getContext());
		// The config chooser must be set before setRenderer. An 8-bit alpha channel plus the
		// TRANSLUCENT holder format lets the areas the renderer leaves transparent show the views
		// behind.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT); 
		setRenderer(render);
	}

	public void start() {
		sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
	}
	
	public void stop() {
		sm.unregisterListener(this, sensor);
	}

	/**
	 * Interface method implements
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}

	/**
	 * Interface method implements
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.values.length > 0) {
			// values[0] of an orientation event is the azimuth in degrees; calibrated stays 0
			// until setMyLocation runs.
			float shift = CommonUtils.shiftAzimuth(event.values[0], calibrated);
			render.setAngle(shift);
		}
	}
}
