/*
 * Stacks a camera preview and a transparent 3D overlay in one RelativeLayout, both centered, with
 * the overlay added last so it sits above. The preview's size listener copies each fitted size
 * onto the overlay, which keeps the drawn scene aligned with the camera image. Zoom, converter and
 * coordinate calls pass straight through to the overlay.
 */
package com.galridor.compass.v3d;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class VCamera extends RelativeLayout {
	private CameraView cv;
	private VirtualView vv;
	
	public VCamera(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public VCamera(Context context) {
		super(context);
		
		init(context);
	}

	private void init(Context context) {
		vv = new VirtualView(context);
		cv = new CameraView(context);
		cv.setOnSizeListener(new CameraView.OnSizeListener() {
			@Override
			public void callback(int width, int height) {
				vv.getLayoutParams().width = width;
				vv.getLayoutParams().height = height;
				vv.requestLayout();
			}
		});
		
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(CENTER_IN_PARENT);
		addView(cv, params);
		addView(vv, params);
	}
	
	public void zoom(int level) {
		vv.zoom(level);
	}
	
	public int getZoomLevel() {
		return vv.getZoomLevel();
	}
	
	public void setConverter(IConverter converter) {
		vv.setConverter(converter);
	}
	
	public void setPointLatlng(double lat, double lon) {
		vv.setPointLatlng(lat, lon);
	}
	
	public void lookAt(double lat, double lon) {
		vv.lookAt(lat, lon);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Refits the preview whenever this layout is resized, and the listener then resizes the
		// overlay to match.
		cv.updateSize();		
	}
}
