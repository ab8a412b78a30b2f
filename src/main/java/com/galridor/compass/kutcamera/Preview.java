package com.galridor.compass.kutcamera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * Wraps the layout's SurfaceView that shows the camera preview. The activity drives the camera
 * through the holder's callbacks; this keeps the camera to tell the largest picture size.
 */
@SuppressWarnings("deprecation")
public class Preview extends ViewGroup implements SurfaceHolder.Callback {
	private final SurfaceView mSurfaceView;
	private final SurfaceHolder mHolder;
	private Camera mCamera;

	public Preview(Context context, SurfaceView surfaceView) {
		super(context);
		mSurfaceView = surfaceView;
		mHolder = surfaceView.getHolder();
	}

	public SurfaceHolder getmHolder() {
		return mHolder;
	}

	public void setCamera(Camera camera) {
		mCamera = camera;
	}

	/**
	 * The supported picture size with the most pixels.
	 */
	public Camera.Size maxSize() {
		Camera.Size max = null;
		for (Camera.Size size : mCamera.getParameters().getSupportedPictureSizes()) {
			if (max == null || size.width * size.height > max.width * max.height) {
				max = size;
			}
		}
		return max;
	}

	/** The screen stays on while the preview surface is shown. */
	@Override
	public void setKeepScreenOn(boolean keepScreenOn) {
		mSurfaceView.setKeepScreenOn(keepScreenOn);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
