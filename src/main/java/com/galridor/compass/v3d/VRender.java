/*
 * Renders the overlay's 3D scene: a ground grid and one point, turned by the device heading.
 * Orientation-sensor callbacks store the latest azimuth. Each frame places the camera according to
 * the zoom level and rotates the scene by that angle. lookAt returns early until a converter is
 * set; once set, it turns the point's stored coordinates and a viewer position into the point's
 * scene position.
 */
package com.galridor.compass.v3d;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VRender implements GLSurfaceView.Renderer, SensorEventListener {
	private VSpace space;
	private VPoint point;
	private SensorManager sm;
	private Sensor sensor;
	private float angle;
		
	private IConverter converter;

	private int zoom_level = 0;
	private final float ZOOM_W = 2.0f;

	public VRender(SensorManager sm) {
		this.sm = sm;
		
		sensor = this.sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
		
		space = new VSpace();
		point = new VPoint();
	}

	public void setConverter(IConverter converter) {
		this.converter = converter;
	}
	
	/**
	 * Levels are clamped to 0..7, so zoom(9) stores 7 and zoom(-1) stores 0.
	 */
	public void zoom(int level) {
		if(level < 0)
			level = 0;
		else if(level > 7)
			level = 7;
		
		if(zoom_level == level)
			return;
		
		zoom_level = level;
	}
	
	public int getZoomLevel() {
		return zoom_level;
	}
	
	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		gl.glPushMatrix();

		float x = 32.0f;
		// Zoom moves the eye and the target together along z by level * 2; at level 3 the eye sits
		// at z 6 and looks toward z 38.
		GLU.gluLookAt(gl,
						0.0f, 3.0f, 0.0f + (zoom_level * ZOOM_W),
						0.0f, 0.0f, x + (zoom_level * ZOOM_W),
						0.0f, x, 3.0f);
	
		gl.glRotatef(angle + 90, 0, 1, 0);
		
		space.draw(gl);
	
		point.draw(gl);

		gl.glPopMatrix();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();

		// Geometry more than 32 units from the eye is clipped, which cuts off the far part of the
		// 64-unit grid.
		GLU.gluPerspective(gl, 60f, ((float) width) / ((float) height), 0.0001f, 32f);

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig c) {
		sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
		
	public void setPointLatlng(double lat, double lon) {
		point.setLatlng(lat, lon);
	}
	
	public void lookAt(double lat, double lon) {
		if(point == null || converter == null)
			return;
		
		Point2F p = converter.convert(point.getLat(), point.getLon(), lat, lon);
		point.setPosition(p.x, p.y);
	}
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		angle = event.values[SensorManager.DATA_X];
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}
}
