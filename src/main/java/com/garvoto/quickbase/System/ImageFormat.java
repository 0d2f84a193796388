/*
 * Converts between files, views, drawables and bitmaps: it decodes a file, saves a bitmap as PNG,
 * captures a view, scales a bitmap and redraws a drawable at a fixed size. Each method creates and
 * returns a new bitmap, except one: getBitmapForObject can return the bitmap an ImageView already
 * holds.
 */
package com.garvoto.quickbase.System;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片格式转换
 */
public class ImageFormat {

	public static Bitmap filePathToBitmap(String path) {
		// BitmapFactory returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * Writes the bitmap as PNG; a failure is logged, not thrown.
	 */
	public static void saveBitmap(File file, Bitmap bmp) {
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			MyLog.d(ImageFormat.class, "saveBitmap:" + e.getMessage());
		}
	}

	/**
	 * The picture an ImageView shows, or else what the view draws.
	 */
	public static Bitmap getBitmapForObject(Activity activity, View view) {
		if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			// That bitmap is returned itself, not copied, so it is shared with the ImageView.
			if (d instanceof BitmapDrawable) {
				return ((BitmapDrawable) d).getBitmap();
			}
		}
		// A view that has not been laid out has zero size, and then there is nothing to draw into.
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp;
	}

	public static Bitmap getScaleBitmap(Bitmap bmp, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		// The filter flag smooths the result. A 200x100 bitmap at scale 0.5 gives 100x50.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	public static BitmapDrawable zoomDrawable(Context context, Drawable drawable, int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		// The drawable is stretched to fill exactly w by h, whatever its own aspect ratio.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return new BitmapDrawable(context.getResources(), bmp);
	}
}
