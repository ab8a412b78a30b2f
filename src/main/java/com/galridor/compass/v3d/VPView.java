package com.galridor.compass.v3d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Draws a static overlay of twelve evenly spaced white vertical lines on a translucent surface
 * placed above the window. The lines are drawn once, when the surface is created. Size changes do
 * not redraw them.
 */
public class VPView extends SurfaceView implements SurfaceHolder.Callback {

	public VPView(Context context) {
		super(context);

		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		getHolder().addCallback(this);
	}

	private void drawPoint(Canvas canvas) {
		Paint p = new Paint();
		p.setColor(Color.rgb(255, 255, 255));
		p.setStyle(Paint.Style.STROKE);
		
		// Spacing uses integer division: a 1080-pixel canvas gives x = 90, so lines fall at 0, 90,
		// ..., 990 and none at the right edge.
		int x = canvas.getWidth() / 12;
		for(int i = 0; i < 12; i++) {
			canvas.drawLine(i * x, 0, i * x, canvas.getHeight(), p);
		}

	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Canvas c = getHolder().lockCanvas();
		drawPoint(c);
		getHolder().unlockCanvasAndPost(c);
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
	}

}
