/*
 * Decodes image files and drawable resources into scaled-down Bitmaps, straightens file images by
 * their EXIF orientation, and renders a View into a Bitmap. The marker path runs in a fixed order:
 * a bounds-only decode, calculateInSampleSize picks a power-of-two sample, a second decode at that
 * sample, an optional EXIF rotation, then resizeRequire scales to the exact target. The marker
 * target size is not passed in but read from the static reqW and reqH, which every caller shares.
 * The plain resizeImage variants skip the target size and always halve each dimension.
 */
package com.galridor.map.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;

public class ImageUtils {
	/**
	 * Shared target size for the resizeMarkerImage methods; both start at 0, and a value set by
	 * one caller stays in force for all later ones.
	 */
	public static int reqW=0;
	public static int reqH=0;
	
	/**
	 * Ignores imageUri and reads the orientation column of the first row in external images sorted
	 * newest first, giving 0 when there are no rows.
	 */
	protected static int getRotation(Context context, Uri imageUri) {

		int rotation = 0;
		ContentResolver content = context.getContentResolver();

		Cursor mediaCursor = content.query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						"orientation", "date_added" }, null, null,
						"date_added desc");

		if (mediaCursor != null && mediaCursor.getCount() != 0) {
			while (mediaCursor.moveToNext()) {
				rotation = mediaCursor.getInt(0);
				break;
			}
		}
		if (mediaCursor != null)
			mediaCursor.close();
		return rotation;
	}

	/**
	 * Reads the EXIF orientation of the file at the URI's path and, for 90, 180 or 270, sets the
	 * matrix to that rotation and returns 1. Otherwise it returns -1 and leaves the matrix as it
	 * was. An unreadable file gives a null exif, so orientation stays -1 and the result is -1.
	 */
	protected static int rotation(Matrix matrix, Uri imageUri){
		ExifInterface exif=null;
		try {
			exif = new ExifInterface(imageUri.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		int orientation = -1;
		if(exif!=null){
			orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
		}
		int rotate = -1;
		switch (orientation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			matrix.setRotate(rotate);
			Log.d("IMAGE ROTATE", "Image Rotate: " + rotate);
			return 1;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			matrix.setRotate(rotate);
			Log.d("IMAGE ROTATE", "Image Rotate: " + rotate);
			return 1;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			matrix.setRotate(rotate);
			Log.d("IMAGE ROTATE", "Image Rotate: " + rotate);
			return 1;
		default:
			break;
		}
		return -1;
	}
	
	/**
	 * Decodes at inSampleSize 2, which halves each side; a 4000x3000 image comes back as
	 * 2000x1500.
	 */
	public static Bitmap resizeImage_Default(Context context, int resourceId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId,options);
		return bitmap;
	}

	public static Bitmap resizeImage(Context context, Uri imageUri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = BitmapFactory.decodeFile(imageUri.getPath(), options);
		if(bitmap==null)
			return null;
		Matrix matrix = new Matrix();
		// With no rotation the half-size decode is returned as is; otherwise a rotated copy is
		// made and the source is recycled, so callers only ever hold one of them.
		int rotation = rotation(matrix,imageUri);
		if (rotation==-1)
			return bitmap;
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotated;
	}

	private static Bitmap resizeMarkerImage_Default_Temp(Context context, int resourceId, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId,options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The bounds-only pass returns no pixels and only fills outWidth and outHeight, so this
        // second decode produces the real bitmap.
        bitmap = BitmapFactory.decodeResource(context.getResources(),resourceId,options);
        return bitmap;
    }

	private static Bitmap resizeMarkerImage_Temp(String path, int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap =BitmapFactory.decodeFile(path, options);
		
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		
		options.inJustDecodeBounds = false;
		bitmap =BitmapFactory.decodeFile(path, options);
		if(bitmap==null)
			return null;
		
		Uri imageUri = Uri.fromFile(new File(path));
		Matrix matrix = new Matrix();
		// The return value is ignored; without an EXIF rotation the matrix stays identity, so the
		// copy below keeps the same orientation.
		rotation(matrix,imageUri);
		
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
		return bitmap;
	}
	
	/**
	 * Set reqW and reqH before calling. The result is stretched to exactly reqW x reqH. Returns
	 * null when the file cannot be decoded.
	 */
	public static Bitmap resizeMarkerImage(String path) {
		Bitmap bitmap = resizeMarkerImage_Temp(path,reqW,reqH);
		if(bitmap==null)
			return null;
        bitmap = resizeRequire(bitmap,reqW,reqH);
        return bitmap;
	}

	/**
	 * Same sample-then-stretch pipeline as resizeMarkerImage, but from a resource and with no EXIF
	 * rotation step.
	 */
	public static Bitmap resizeMarkerImage_Default(Context context, int resourceId) {
		Bitmap bitmap = resizeMarkerImage_Default_Temp(context,resourceId,reqW,reqH);
		bitmap = resizeRequire(bitmap,reqW,reqH);
		return bitmap;
	}

	/**
	 * Returns the largest power of two that keeps both halved sides above the request, so the
	 * decoded image never drops below the target before resizeRequire scales it.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int req_w, int rep_h) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

		Log.i("IMAGE", "IMAGE: out_w_orign: "+width +", out_h_orign: "+ height);
		Log.i("IMAGE", "IMAGE: req_w: "+req_w +", rep_h: "+ rep_h);

		// Example: a 4000x3000 image with a 500x500 request gives halves 2000 and 1500; the sample
		// grows 1, 2, 4 and stops when 1500/8 = 187 is not above 500, so it returns 4 and the
		// decode is 1000x750. An image already within the request keeps 1.
		if (height > rep_h || width > req_w) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > rep_h
			&& (halfWidth / inSampleSize) > req_w) {
				inSampleSize *= 2;
			}
		}
		Log.i("IMAGE", "CAL SAME SIZE: "+inSampleSize);
	    return inSampleSize;
	}

	/**
	 * Scales each axis independently, so aspect ratio is not kept: 1000x750 to 100x100 uses 0.1
	 * horizontally and about 0.133 vertically. The input bitmap is not recycled.
	 */
	public static Bitmap resizeRequire(Bitmap bitmap, int newWidth, int newHeight) {
		// get image size
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);
		// recreate bitmap with new size
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return bitmap;
	}
	
	/**
	 * The context is cast to Activity, so any other Context throws ClassCastException.
	 */
	public static Bitmap createDrawableFromView(Context context, View view) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Raw pixel counts passed as measure specs carry the unspecified mode, so the wrap-content
		// view measures at its own preferred size rather than the screen size.
		view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
		view.buildDrawingCache();
		// The bitmap takes the measured size, not the screen-sized layout bounds, and ARGB_8888
		// keeps transparent areas.
		Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		view.draw(canvas);

		return bitmap;
	}
}
