package General.CropPic;

import General.CropPic.View.CropImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.garvoto.photograph.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a bitmap shown in a CropImageView. The frame is square when the style's graph_clip_mode is
 * 2 (the default) and free otherwise. Rotations run off the main thread and tell the handler to
 * show (2000) and remove (2001) the progress bar.
 */
public class CropImage {

	/**
	 * Handler message codes; the handler given to the constructor must treat 2000 as show and 2001
	 * as remove the progress bar.
	 */
	private static final int SHOW_PROGRESS = 2000;
	private static final int REMOVE_PROGRESS = 2001;

	/** Where saveToLocal writes; set by the last CropImage made. */
	private static File sSaveDir;

	private final CropImageView mImageView;
	private final Handler mHandler;
	private final boolean mSquare;
	private Bitmap mBitmap;
	private boolean mRotating;

	public CropImage(Context context, CropImageView imageView, Handler handler, int styleId) {
		mImageView = imageView;
		mHandler = handler;
		TypedArray a = context.obtainStyledAttributes(null, R.styleable.PhotoGraph, 0, styleId);
		mSquare = a.getInteger(R.styleable.PhotoGraph_graph_clip_mode, 2) == 2;
		a.recycle();
		File dir = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is not available, so the app's
		// internal files directory is used instead.
		sSaveDir = new File(dir != null ? dir : context.getFilesDir(), "crop");
	}

	/** Puts a centred frame of four fifths of the picture over it. */
	public void crop(Bitmap bitmap) {
		mBitmap = bitmap;
		float w = bitmap.getWidth() * 0.8f;
		float h = bitmap.getHeight() * 0.8f;
		if (mSquare) {
			// A square frame takes the shorter side. For a 1000 x 600 bitmap, w = 800 and h = 480
			// become 480 each, so left = 260 and top = 60.
			w = h = Math.min(w, h);
		}
		float left = (bitmap.getWidth() - w) / 2;
		float top = (bitmap.getHeight() - h) / 2;
		mImageView.setCropRect(new RectF(left, top, left + w, top + h), mSquare);
	}

	/** Returns the part of the picture inside the frame. */
	public Bitmap cropAndSave() {
		Rect r = new Rect();
		mImageView.getCropRect().round(r);
		// Rounding can push the frame a pixel past the bitmap, so it is clipped to the bitmap
		// bounds first. max(1, …) is there because createBitmap rejects a zero width or height.
		r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
	}

	/** Turns the picture clockwise by degrees and puts a new frame over it. */
	public void startRotate(final float degrees) {
		// One rotation runs at a time, and nothing happens before crop() has supplied a bitmap.
		if (mRotating || mBitmap == null) {
			return;
		}
		mRotating = true;
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		// The worker turns the bitmap held at this moment, even if crop() replaces mBitmap before
		// it finishes.
		final Bitmap source = mBitmap;
		new Thread() {
			@Override
			public void run() {
				final Bitmap turned = ImageDispose.rotaingImageView((int) degrees, source);
				// The view, the frame and mRotating change only on the handler's thread, never on
				// the worker.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mImageView.setImageBitmapResetBase(turned, true);
						crop(turned);
						mRotating = false;
						mHandler.sendEmptyMessage(REMOVE_PROGRESS);
					}
				});
			}
		}.start();
	}

	/** Saves the bitmap as a JPEG file and returns its path, or null when it cannot be written. */
	public static String saveToLocal(Bitmap bitmap) {
		// Used when no CropImage has been made in this process yet.
		File dir = sSaveDir != null ? sSaveDir : new File(System.getProperty("java.io.tmpdir"));
		dir.mkdirs();
		File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// JPEG at quality 90.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
