/*
 * Shows the live preview of the default camera on a SurfaceView and sizes the view to the
 * preview's aspect ratio inside its parent. Surface callbacks drive the camera's lifetime.
 * Creation opens the camera, rotates it in portrait, computes the ratio, resizes the view and
 * starts the preview, and destruction stops and releases it. Each resize is reported to an
 * optional OnSizeListener so another view can match the preview area.
 */
package com.galridor.compass.v3d;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

@SuppressWarnings("deprecation")
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder mHolder;
	private Camera mCamera;
	
	private float ratio;
	
	public CameraView(Context context) {
		super(context);
		
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Older Android versions need the push-buffer type for a camera preview surface; newer
		// ones set it automatically.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	/**
	 * Opening failures are swallowed, so false is the only sign that no camera could be opened. An
	 * already open camera is reused.
	 */
	private boolean openCamera() {
		if(mCamera != null)
			return true;
		
		try {
			mCamera = Camera.open();
		} catch(Exception e) {
			//do nothing
		}

		return mCamera != null;
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		//do nothing
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(!openCamera())
			return;
		
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mCamera.setDisplayOrientation(90); 
		}
		
		Camera.Size size = mCamera.getParameters().getPreviewSize();
		// Preview aspect ratio, e.g. 640x480 gives 1.333; turned 90 degrees in portrait, 0.75.
		ratio = (float)size.width / size.height;
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			ratio = 1 / ratio;

		updateSize();

		try {
			mCamera.setPreviewDisplay(mHolder);
			mCamera.startPreview();
		} catch(Exception e) {
			//do nothing
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if(mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			// Clearing the field lets the next surfaceCreated reopen the camera.
			mCamera = null;
		}
	}
	
	/**
	 * Fits the view inside the parent at the preview ratio: a 1080x1920 parent (0.5625) with ratio
	 * 0.75 becomes 1080x1440. A parent still 0x0 gives a NaN ratio and a 0x0 size.
	 */
	public void updateSize() {
		View parent = (View) getParent();
	
		float ratio2 = (float) parent.getWidth() / parent.getHeight();
		// Until surfaceCreated sets it, ratio is 0, so this takes the else branch and the view
		// gets the parent's height with width 0.
		if(ratio2 < ratio) {
			getLayoutParams().width = parent.getWidth();
			getLayoutParams().height = (int)(parent.getWidth() / ratio);
		} else {
			getLayoutParams().height = parent.getHeight();
			getLayoutParams().width = (int)(parent.getHeight() * ratio);
		}
		
		if(listener != null)
			listener.callback(getLayoutParams().width, getLayoutParams().height);
	}
	
	private OnSizeListener listener;
	public void setOnSizeListener(OnSizeListener listener) {
		this.listener = listener;
	}

	public interface OnSizeListener {
		public void callback(int width, int height);
	}
}
