/*
 * Shows the picture at a given path inside a crop view and returns the path of the cropped result
 * to the caller. The static start overloads package the path and a style resource into an Intent
 * and launch the activity for a result. onCreate reads that style's PhotoGraph attributes for the
 * layout, the screen orientation and the clip mode, then init decodes a screen-sized bitmap, turns
 * it by the degree ImageDispose reads from the file, and hands it to a CropImage. The buttons then
 * drive CropImage to rotate, cancel, or save.
 */
package com.garvoto.photograph;

import General.CropPic.CropImage;
import General.CropPic.ImageDispose;
import General.CropPic.View.CropImageView;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garvoto.quickbase.System.MyLog;

import java.io.File;

/**
 * 裁剪图片Activity。
 * 
 * @ClassName 裁剪图片Activity
 */

public class CropImageActivity extends Activity implements OnClickListener {
	private static final String KEY_PATH = "key_path";
	private static final String KEY_STYLEID = "key_style_id";

	/**
	 * The initial text is replaced by the intent's path in init.
	 */
	private String mPath = "CropImageActivity";

	private CropImageView mImageView;
	private CropImage mCrop;
	private Bitmap mBitmap;
	private View mSave;
	private View mCancel;
	private View rotateLeft, rotateRight;
	public int screenWidth = 0;
	public int screenHeight = 0;
	public int mLayoutId = R.layout.photograph;
	public int mStyleId = R.style.DivPhotoGraph;
	/**
	 * Filled from graph_orientation in onCreate, defaulting to portrait, and passed to
	 * setRequestedOrientation.
	 */
	public int mOrienValue = 1;
	/**
	 * Clip mode from graph_clip_mode: doAutoRotate treats 1 and 0 as orientation targets, while
	 * the default 2 matches neither and leaves the crop as is.
	 */
	public int mClipValue = 2;

	/**
	 * 增加进度提示条
	 */
	private ProgressBar mProgressBar;
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;

	/**
	 * Passed to CropImage in resetImageView; REMOVE_PROGRESS also drops any SHOW_PROGRESS still
	 * queued, so a late show cannot bring the bar back after it was hidden.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				mHandler.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 启动裁剪图片Activity
	 * 
	 * @param file 目标图片文件
	 * @param mResultCode 请求码
	 */
	public static void start(Activity mContext, File file, int mResultCode) {
		// Overloads without a style fall back to DivPhotoGraph, and File overloads pass the
		// absolute path; all of them end in the four-argument String version.
		start(mContext, file.getAbsolutePath(), mResultCode,
				R.style.DivPhotoGraph);
	}

	/**
	 * 启动裁剪图片Activity
	 * 
	 * @param path 目标图片路径
	 * @param mResultCode 请求码
	 */
	public static void start(Activity mContext, String path, int mResultCode) {
		start(mContext, path, mResultCode, R.style.DivPhotoGraph);
	}

	/**
	 * 启动裁剪图片Activity
	 * 
	 * @param file 目标图片文件
	 * @param mResultCode 请求码
	 */
	public static void start(Activity mContext, File file, int mResultCode,
			int mStyleId) {
		start(mContext, file.getAbsolutePath(), mResultCode, mStyleId);
	}

	/**
	 * 启动裁剪图片Activity
	 * 
	 * @param path 目标图片路径
	 * @param mResultCode 请求码
	 */
	public static void start(Activity mContext, String path, int mResultCode,
			int mStyleId) {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_STYLEID, mStyleId);
		mContext.startActivityForResult(intent, mResultCode);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStyleId = this.getIntent().getIntExtra(KEY_STYLEID,
				R.style.DivPhotoGraph);
		// The intent's style is applied over DivPhotoGraph, so attributes it leaves out come from
		// the default style.
		TypedArray mArray = obtainStyledAttributes(null,
				R.styleable.PhotoGraph, R.style.DivPhotoGraph, mStyleId);
		mLayoutId = mArray.getResourceId(R.styleable.PhotoGraph_graph_layout_id,
				R.layout.photograph);
		mOrienValue = mArray.getInteger(R.styleable.PhotoGraph_graph_orientation,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mClipValue = mArray.getInteger(R.styleable.PhotoGraph_graph_clip_mode,
				2);
		mArray.recycle();
		setContentView(mLayoutId);
		this.setRequestedOrientation(mOrienValue);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void init() {
		getWindowWH();
		this.mPath = getIntent().getStringExtra(KEY_PATH);
		MyLog.d(CropImageActivity.class, "come form path:" + mPath);
		mImageView = (CropImageView) findViewById(R.id.pg_image);
		mSave = findViewById(R.id.pg_save);
		mCancel = findViewById(R.id.pg_cancel);
		rotateLeft = findViewById(R.id.pg_rotate_left);
		rotateRight = findViewById(R.id.pg_rotate_right);
		// Each control is optional in a custom layout, so only those the layout defines get the
		// click listener.
		if (mSave != null)
			mSave.setOnClickListener(this);
		if (mCancel != null)
			mCancel.setOnClickListener(this);
		if (rotateLeft != null)
			rotateLeft.setOnClickListener(this);
		if (rotateRight != null)
			rotateRight.setOnClickListener(this);
		try {
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			// The degree comes from the file rather than the decoded pixels, so the bitmap is
			// turned to match it before cropping.
			int degree = ImageDispose.readPictureDegree(mPath);
			mBitmap = ImageDispose.rotaingImageView(degree, mBitmap);
			// A null bitmap or any exception from decoding or rotating ends the activity with a
			// message instead of opening an empty crop view.
			if (mBitmap == null) {
				MyLog.show(this, R.string.photograph_img_null);
				finish();
			} else {
				resetImageView(mBitmap);
			}
		} catch (Exception e) {
			MyLog.show(this, R.string.photograph_img_null);
			finish();
		}
		// The bar is added on top of the content view after the crop view is set up, and it starts
		// hidden.
		addProgressbar();
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void resetImageView(Bitmap b) {
		mImageView.clear();
		mImageView.setImageBitmap(b);
		mImageView.setImageBitmapResetBase(b, true);
		mCrop = new CropImage(this, mImageView, mHandler, mStyleId);
		this.mCrop.crop(b);
	}

	public Bitmap doAutoRotate(Bitmap mBitmap) {
		int mWidth = mBitmap.getWidth();
		int mHeight = mBitmap.getHeight();
		// Rotates the crop by 270 when it does not match the clip mode: with mode 1, an 800x600
		// crop is turned; with mode 0, a 600x800 crop is turned.
		if (((mClipValue == 1) && (mWidth > mHeight))
				|| ((mClipValue == 0) && (mHeight > mWidth))) {
			return ImageDispose.rotaingImageView(270, mBitmap);
		}
		return mBitmap;
	}

	public void onClick(View v) {
		if (v.getId() == R.id.pg_cancel) {
			finish();
		} else if (v.getId() == R.id.pg_save) {
			// The crop is taken, turned by doAutoRotate if needed, and written out, and the caller
			// gets the saved path in the "path" extra with RESULT_OK.
			String path = CropImage.saveToLocal(doAutoRotate(this.mCrop
					.cropAndSave()));
			MyLog.d(CropImageActivity.class, "clip to path:" + path);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			this.setResult(RESULT_OK, intent);
			this.finish();
		} else if (v.getId() == R.id.pg_rotate_left) {
			this.mCrop.startRotate(270);
		} else if (v.getId() == R.id.pg_rotate_right) {
			this.mCrop.startRotate(90);
		}
	}

	/**
	 * 增加进度提示条
	 */
	protected void addProgressbar() {
		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		addContentView(mProgressBar, lp);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * 根据图片路径生成缩放后的Bitmap
	 * 
	 * @param filePath
	 *            目标图片路径
	 */
	public Bitmap createBitmap(String filePath, int w, int h) {
		Bitmap mBitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			int destWidth = 0;
			int destHeight = 0;
			double ratio = 0.0;
			// Scales only when both sides reach the screen size. For example, a 4000x3000 file on
			// a 1080x1920 screen is wider than tall, so ratio = 4000/1080 ≈ 3.70, the target is
			// 1080x810, and inSampleSize = 4. A file smaller on either side keeps ratio 0, so
			// inSampleSize is 1 and it decodes at full size.
			if (srcWidth >= w && srcHeight >= h) {
				if (srcWidth > srcHeight) {
					ratio = (double) srcWidth / w;
					destWidth = w;
					destHeight = (int) (srcHeight / ratio);
				} else {
					ratio = (double) srcHeight / h;
					destHeight = h;
					destWidth = (int) (srcWidth / ratio);
				}
			} else {
				ratio = 0.0;
				destWidth = srcWidth;
				destHeight = srcHeight;
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			newOpts.inSampleSize = (int) ratio + 1;
			newOpts.inJustDecodeBounds = false;
			newOpts.outHeight = destHeight;
			newOpts.outWidth = destWidth;
			mBitmap = BitmapFactory.decodeFile(filePath, newOpts);
		} catch (Exception e) {

		}
		// Stays null when the decode fails or throws, which init reports as a missing image.
		return mBitmap;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycles only a bitmap the field still holds and that was not already recycled, then
		// requests garbage collection; onStop only drops the field's reference without recycling.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		System.gc();
	}

}
