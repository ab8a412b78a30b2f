/*
 * A custom view that draws a floor-like grid on white. Magenta lines fan out from a horizontal
 * line at one third of the screen height down to the bottom edge, a second set of lines joins that
 * line to the left edge, and a red line marks the horizon. Every coordinate comes from the screen
 * size, which only the one-argument constructor reads.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class DrawViewSur extends View {
	private Paint mPaint = new Paint();
	int HeightScreen;
	int Withscreen;

	public DrawViewSur(Context context) {
		super(context);
		// The context must be an Activity, because getDisplayMetrics casts it to one.
		HeightScreen = getDisplayMetrics(context).heightPixels;
		Withscreen = getDisplayMetrics(context).widthPixels;

	}

	public DrawViewSur(Context context, AttributeSet attrs) {
		// Leaves both sizes at 0, and onDraw derives every coordinate from them.
		super(context, attrs);

	}

	/**
	 * Each step between lines is toadox * 2 / SPACE_COOR, which is one tenth of toadox.
	 */
	private final int SPACE_COOR = 20;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final Paint paint = mPaint;
		canvas.drawColor(Color.WHITE);
		// ve duong sat ngoai

		paint.setColor(0xFFFF00FF);
		// A stroke width of 0 draws one-pixel hairlines.
		paint.setStrokeWidth(0);
		// Integer division happens before the cast, so a width of 1080 gives 270.
		float toadox = (float) (Withscreen / 4);
		float toadoy = (float) (HeightScreen / 3);

		float toado2x = (float) 0.0;
		// ve duong ngu giac chan
		for (int i = 0; i <= 20; i++) {
			paint.setColor(0xFFFF00FF);
			paint.setStrokeWidth(0);
			canvas.drawLine(toadox + toado2x, toadoy, toado2x * 2, HeightScreen,
					paint);
			toado2x = toado2x + (toadox * 2 / SPACE_COOR);
		}
		// vach o ngu giac
		for (int i = 0; i <= 10; i++) {
			paint.setColor(0xFFFF00FF);
			paint.setStrokeWidth(0);
			canvas.drawLine(toadox - (toadox / 10.0f * i), toadoy, 0,
					HeightScreen - (i * (2 * toadoy / 10)), paint);
		}
		// ve vach day` trên dưới
		canvas.save();
		paint.setColor(0xFFFF0000);
		paint.setStrokeWidth(2);
		canvas.drawLine(0, toadoy, Withscreen, toadoy, paint);
	}

	private static DisplayMetrics getDisplayMetrics(Context cxt) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) cxt).getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		return displayMetrics;
	}
}
