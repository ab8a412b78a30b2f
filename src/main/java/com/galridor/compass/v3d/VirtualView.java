/*
 * Hosts the VRender renderer in a translucent GLSurfaceView placed above the window, and passes
 * zoom, converter and coordinate calls through to it.
 */
package com.galridor.compass.v3d;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;

public class VirtualView extends GLSurfaceView {
	private VRender render;

	public VirtualView(Context context) {
		super(context);

		SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		render = new VRender(sm);

		setZOrderOnTop(true);
		// An 8-bit alpha channel and the translucent format let cleared pixels stay transparent so
		// views beneath show through. The EGL config must be chosen before setRenderer.
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);

		setRenderer(render);
	}
	
	public void zoom(int level) {
		render.zoom(level);
	}
	
	public int getZoomLevel() {
		return render.getZoomLevel();
	}

	public void setConverter(IConverter converter) {
		render.setConverter(converter);
	}
	
	public void setPointLatlng(double lat, double lon) {
		render.setPointLatlng(lat, lon);
	}
	public void lookAt(double lat, double lon) {
		render.lookAt(lat, lon);
	}
}
