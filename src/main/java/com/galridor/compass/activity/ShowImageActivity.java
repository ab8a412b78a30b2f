/*
 * Draws a path through the points passed in the intent extra "listItems", a HashMap of PointDTO by
 * Integer key, on a full-screen view with no title bar. onCreate gathers the points in the map's
 * key-set order, then CommonUtils shifts them by their minimum and scales them into the screen
 * width and the reduced height. DuongDiView then draws one line between each pair of consecutive
 * points, labels each point with a countdown number and puts a compass bitmap near the bottom
 * left.
 */
package com.galridor.compass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.Window;
import android.widget.ImageView;

import com.galridor.compass.R;
import com.galridor.model.PointDTO;
import com.galridor.xmeasure.commons.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ShowImageActivity extends Activity {
	private DuongDiView mView;
	List<PointDTO> listItems;
	PointDTO sizeMap;
	PointDTO minMap;
	/**
	 * Drawing area in pixels; onCreate sets both before any point is scaled.
	 */
	int w = 0;
	int h = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs window features requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// set up my view and tell Android to use it as the content of this
		// application
		mView = new DuongDiView(this);
		setContentView(mView);
		Display display = this.getWindowManager().getDefaultDisplay();

		w = display.getWidth();
		// The drawing height is the display height less 25 pixels.
		h = display.getHeight() - (20 + 5);
		listItems = new ArrayList<PointDTO>();
		// Any failure reading or casting the extra is only logged, leaving listItems empty.
		try {
			Intent intent = getIntent();
			HashMap<Integer, PointDTO> hashMap = (HashMap<Integer, PointDTO>) intent
					.getSerializableExtra("listItems");
			Set<Integer> set = hashMap.keySet();

			for (Integer integer : set) {
				listItems.add(hashMap.get(integer));
			}
		} catch (Exception e) {
			Log.i(" Error in B", e.toString());
		}
		// Size and minimum come from the raw points; the list is then shifted by the minimum and
		// scaled, in that order.
		sizeMap = CommonUtils.getSizeMap(listItems);
		minMap = CommonUtils.getMinMap(listItems);
		listItems = CommonUtils.tinhtienList(listItems, minMap);
		listItems = CommonUtils.scaleList(listItems, sizeMap, w, h);
		
	}

	private class DuongDiView extends ImageView implements
			SurfaceHolder.Callback {

		private Paint mPaint = new Paint();
		/**
		 * The compass bitmap is decoded once, when the view is built, not on every draw.
		 */
		Bitmap board = BitmapFactory.decodeResource(getResources(),
				R.drawable.compasssmall);

		public DuongDiView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			Paint _mPaint = mPaint;
			canvas.drawColor(Color.BLACK);
			// Enable antiAlias
			_mPaint.setAntiAlias(true);
			_mPaint.setColor(Color.WHITE);
			_mPaint.setStyle(Style.FILL);
			_mPaint.setTextSize(12);

			canvas.save();

			// Labels count down along the path: the first point gets size and point i gets size
			// minus i, so 4 points read 4, 3, 2, 1.
			int size = listItems.size();
			canvas.drawPoint((float) listItems.get(0).getX(), (float) listItems
					.get(0).getY(), _mPaint);
			canvas.drawText("" + size, (float) listItems.get(0).getX(),
					(float) listItems.get(0).getY(), _mPaint);
			for (int i = 1; i < listItems.size(); i++) {
				canvas.drawLine((float) listItems.get(i - 1).getX(),
						(float) listItems.get(i - 1).getY(), (float) listItems
								.get(i).getX(),
						(float) listItems.get(i).getY(), _mPaint);
				canvas.drawText("" + (size - i),
						(float) listItems.get(i).getX(), (float) listItems
								.get(i).getY(), _mPaint);
			}
			canvas.restore();

			// Painting compass
			canvas.save();

			// Places the bitmap's top-left corner 15 pixels from the left and 30 pixels above the
			// drawing height h.
			canvas.drawBitmap(board, 15f, (float) h - 15 - 15, mPaint);
			canvas.restore();
		}

		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		/**
		 * The SurfaceHolder callbacks do nothing here.
		 */
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			// Do nothing
		}

		public void surfaceCreated(SurfaceHolder holder) {

			// Do nothing
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			// Do nothing
		}
	}
}
