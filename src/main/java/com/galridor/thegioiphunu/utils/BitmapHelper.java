/*
 * Decodes an image file at a target size, sampling it down on the first decode, then scaling it so
 * it covers the target box and cutting out the centre. The other static helpers turn drawables
 * into bitmaps and back, write a bitmap to a PNG file, clip a bitmap to a rounded rectangle and
 * convert dip values to pixels.
 */
package com.galridor.thegioiphunu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class BitmapHelper {

	/**
	 * The first decode reads only the header to get the full size, and the second decodes at a
	 * reduced size. For example, an 800x1600 file with a 100x100 target gives a sample size of 8,
	 * so the decoded bitmap is 100x200. That is scaled to 100x200, and its middle 100x100 is cut
	 * starting at y=50. Any exception is printed and gives null.
	 */
	public static Bitmap decodeFile(File f, int WIDTH, int HIGHT,
			boolean lowQuality) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap resizedBitmap = null;
		try {
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			byte[] tmpStorage = new byte[16 * 1024];
			o2.inTempStorage = tmpStorage;
			// The false flag picks the rounded-ratio path, which keeps the smaller ratio so the
			// decoded image is not made smaller than needed on its larger side.
			o2.inSampleSize = computeInSampleSize(options, WIDTH, HIGHT, false);
			o2.inPurgeable = true;

			o2.inDither = !lowQuality;
			o2.inPreferredConfig = Bitmap.Config.ARGB_8888;
			if (lowQuality)
				o2.inPreferredConfig = Bitmap.Config.RGB_565;
			in = new FileInputStream(f);
			Bitmap decodedBitmap = BitmapFactory.decodeStream(in,
					null, o2);
			in.close();

			// These are the dimensions of the sampled decode, not of the file, so the scaling
			// below works from the bitmap actually in memory.
			float bitmapHeight = o2.outHeight;
			float bitmapWidth = o2.outWidth;
			float imageHeight = HIGHT;
			float imageWidth = WIDTH;
			float bmRatio = bitmapWidth / bitmapHeight;
			float imRatio = imageWidth / imageHeight;
			Bitmap scaledBitmap = null;
			// A relatively taller image is scaled to the target width and a relatively wider one
			// to the target height. Either way the other side ends at or above the target, so the
			// crop below can fill the box.
			if (bmRatio < imRatio)
				scaledBitmap = getScaledBitmap(decodedBitmap, (int) imageWidth, (int) (bitmapHeight * (imageWidth / bitmapWidth)));
			else if (bmRatio > imRatio)
				scaledBitmap = getScaledBitmap(decodedBitmap, (int) (bitmapWidth * (imageHeight / bitmapHeight)), (int) imageHeight);
			else
				scaledBitmap = getScaledBitmap(decodedBitmap, (int) imageWidth, (int)imageHeight);
			int x = 0;
			int y = 0;
			int width = scaledBitmap.getWidth();
			int height = scaledBitmap.getHeight();
			// Width is tested first, and at most one side can overflow after the scaling above. An
			// exact ratio match falls through and is returned uncropped.
			if (width > WIDTH) {
				x = (width - WIDTH) / 2;
				resizedBitmap = Bitmap.createBitmap(scaledBitmap, x, y, WIDTH,
						HIGHT);
				// The crop is a separate bitmap, so the scaled one is released here to free its
				// pixels.
				if (scaledBitmap != null && !scaledBitmap.isRecycled())
					scaledBitmap.recycle();
			} else if (height > HIGHT) {
				y = (height - HIGHT) / 2;
				resizedBitmap = Bitmap.createBitmap(scaledBitmap, x, y, WIDTH,
						HIGHT);
				if (scaledBitmap != null && !scaledBitmap.isRecycled())
					scaledBitmap.recycle();
			} else {
				resizedBitmap = scaledBitmap;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return resizedBitmap;
	}
	/**
	 * The crop path halves both sides while each still meets the request. For example, 1000x800
	 * with a 200x200 request gives 2, then 4, then stops because the width of 125 is below 200.
	 * The other path rounds each side's ratio and keeps the smaller one.
	 */
	public static int computeInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight, boolean useAspectCrop) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (useAspectCrop) {
			while (true) {
				width = width / 2;
				if (width < reqWidth)
					break;
				height = height / 2;
				if (height < reqHeight)
					break;
				inSampleSize *= 2;
			}
		} else {
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width
					/ (float) reqWidth);

			inSampleSize = heightRatio < widthRatio ? heightRatio
					: widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * A BitmapDrawable hands back its own bitmap. Other drawables are drawn once at their
	 * intrinsic size onto a new ARGB_8888 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}

		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	public static Bitmap getScaledBitmap(Bitmap inputBitmap, int reqWidth, int reqHeight) {
		return Bitmap.createScaledBitmap(inputBitmap, reqWidth, reqHeight, true);
	}

	/**
	 * The whole PNG is compressed into memory before it is written. PNG is lossless, so the
	 * quality argument of 0 has no effect. Any failure is printed and gives false.
	 */
	public static boolean createFileFromBitmap(Bitmap bitmap, String path){
		try {
			File file = new File(path);
			file.createNewFile();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
			byte[] bitmapdata = bos.toByteArray();

			//write the bytes in file
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(bitmapdata);
			} finally {
				fos.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Drawable createDrawableFromBitmap(Context inContext, Bitmap bitmap){
		Drawable d = new BitmapDrawable(inContext.getResources(), bitmap);

		d.setBounds(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
		return d;
	}

	/**
	 * The opaque rounded rectangle is a mask. SRC_IN then keeps the bitmap's pixels only where the
	 * mask was drawn, so the corners stay transparent. The source is drawn unscaled from its
	 * top-left width by height region.
	 */
	public static Bitmap getRoundedRectBitmap(Bitmap bitmap, int width, int height, int radius) {
		Bitmap rect = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rect);
		Paint paint = new Paint();
		Rect rectBounds = new Rect(0, 0, width, height);
		RectF rectF = new RectF(rectBounds);

		final int color = 0xff424242;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, radius, radius,
				paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rectBounds, rectBounds, paint);
		return rect;
	}

	/**
	 * Pixels are dips scaled by densityDpi/160 and truncated. For example, 10 dip at 480 dpi gives
	 * 30 px.
	 */
	public static int dipToPixel(Context inContext, int dipValue) {
		final float scale = inContext.getResources().getDisplayMetrics().densityDpi;
		return (int) (dipValue * (scale / 160));
	}

}
