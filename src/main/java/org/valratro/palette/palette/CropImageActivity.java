/*
 * Lets the user crop an image file and returns the crop to the caller. Callers launch it with a
 * start overload, giving a path, a request code and a style id. onCreate reads layout, orientation
 * and clip mode from that style, sets the layout and locks portrait. init then loads the image
 * scaled to the screen, corrects its EXIF rotation and hands it to CropImage, which drives the
 * CropImageView and posts progress messages to mHandler. Save returns the saved path in the "path"
 * extra with RESULT_OK; cancel and the header back button finish without setting a result.
 */
package org.valratro.palette.palette;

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
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.garvoto.quickbase.System.MyLog;

import java.io.File;

import org.valratro.palette.R;
import org.valratro.palette.palette.view.HeaderView;

public class CropImageActivity extends BaseActivity implements View.OnClickListener
{

	private final static String TAG = "CropImageActivity";
	private CropImageView mImageView;
	private View mSave;
	private View mCancel;
	private View rotateLeft;
	private View rotateRight;
	private String mPath = TAG;
	public int screenWidth = 0;
	public int screenHeight = 0;
	private CropImage mCrop;
	private Bitmap mBitmap;
	public int mLayoutId = R.layout.photograph;
	public int mStyleId = R.style.DivPhotoGraph;
	public int mOrienValue = 1;
	/**
	 * Clip mode from the style; doAutoRotate acts only on values 0 and 1.
	 */
	public int mClipValue = 2;

	private static final String KEY_PATH = "key_path";
	private static final String KEY_STYLEID = "key_style_id";
	private HeaderView headerView;

	public static void start(Activity mContext, File f, int mResultCode) {
		// The File overloads pass the absolute path, and the two-argument forms use DivPhotoGraph
		// as the style.
		start(mContext, f.getAbsolutePath(), mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, String path, int mResultCode) {
		start(mContext, path, mResultCode, R.style.DivPhotoGraph);
	}

	public static void start(Activity mContext, File f, int mResultCode,
			int mStyleId) {
		start(mContext, f.getAbsolutePath(), mResultCode, mStyleId);
	}

	public static void start(Activity mContext, String path, int mResultCode,
			int mStyleId) {
		Intent intent = new Intent(mContext, CropImageActivity.class);
		intent.putExtra(KEY_PATH, path);
		intent.putExtra(KEY_STYLEID, mStyleId);
		// The request code comes back to the caller's onActivityResult together with the "path"
		// extra.
		mContext.startActivityForResult(intent, mResultCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mStyleId = getIntent().getIntExtra(KEY_STYLEID, R.style.DivPhotoGraph);
		// With a null attribute set, values come only from the style resource mStyleId. Missing
		// attributes fall back to photograph_palette, orientation 1 and clip mode 2.
		TypedArray typedArray = obtainStyledAttributes(null,
				R.styleable.PhotoGraph, 0, mStyleId);
		mLayoutId = typedArray.getResourceId(
				R.styleable.PhotoGraph_graph_layout_id,
				R.layout.photograph_palette);
		mOrienValue = typedArray.getInteger(
				R.styleable.PhotoGraph_graph_orientation, 1);
		mClipValue = typedArray.getInteger(
				R.styleable.PhotoGraph_graph_clip_mode, 2);
		typedArray.recycle();

		// Must precede init, which finds its views in this layout.
		setContentView(mLayoutId);
		// 设置竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		init();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 销毁图层
		if (mBitmap != null) {
			mBitmap = null;
		}
	}

	private void init() {
		// Screen size must be known before createBitmap uses it as the target size.
		getWindowWH();
		mPath = getIntent().getStringExtra(KEY_PATH);
		MyLog.d(CropImageActivity.class, "come form path:" + mPath);
		mImageView = (CropImageView) findViewById(R.id.pg_image);
		mSave = findViewById(R.id.pg_save);
		mCancel = findViewById(R.id.pg_cancel);
		rotateLeft = findViewById(R.id.pg_rotate_left);
		rotateRight = findViewById(R.id.pg_rotate_right);
		headerView = (HeaderView) findViewById(R.id.header_view);
		// Left shows a back icon, the middle shows a logo and the crop title, and the right is
		// hidden.
		setHeaderShow(headerView, true, R.drawable.common_back_hd,
				0, true, R.drawable.logo2x, R.string.crop_img_title, false, 0,
				0);
		setHeaderColor();

		// Each button is null-checked, so style-chosen layouts may omit any of them.
		if (mSave != null) {
			mSave.setOnClickListener(this);
		}
		if (mCancel != null) {
			mCancel.setOnClickListener(this);
		}
		if (rotateLeft != null) {
			rotateLeft.setOnClickListener(this);
		}
		if (rotateRight != null) {
			rotateRight.setOnClickListener(this);
		}
		try {
			// Decode downsampled first, then read the EXIF angle from the original file and rotate
			// the decoded bitmap to match.
			mBitmap = createBitmap(mPath, screenWidth, screenHeight);
			int degree = ImageDispose.readPictureDegree(mPath);
			mBitmap = ImageDispose.rotaingImageView(degree, mBitmap);
			if (mBitmap == null) {
				MyLog.show(this, R.string.photograph_img_null);
				// finish() does not end this method, so addProgressbar below still runs.
				finish();
			} else
				resetImageView(mBitmap);
		} catch (Exception e) {
			MyLog.show(this, R.string.photograph_img_null);
			finish();
		}
		addProgressbar();
	}

	@Override
	public void onHeaderLeftClicked() {
		finish();
	}

	private void getWindowWH() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	private void resetImageView(Bitmap b) {
		mImageView.clear();
		mImageView.setImageBitmap(b);
		mImageView.setImageBitmapResetBase(b, true);
		// CropImage receives mHandler so it can show and hide the progress bar.
		mCrop = new CropImage(this, mImageView, mHandler, mStyleId);
		mCrop.crop(b);
	}

	/**
	 * 按裁剪方向需要时将图片旋转270度
	 */
	public Bitmap doAutoRotate(Bitmap mBitmap) {
		int mWidth = mBitmap.getWidth();
		int mHeight = mBitmap.getHeight();
		// Example: clip mode 1 with an 800x600 crop rotates it to 600x800, and mode 0 with 600x800
		// rotates it to 800x600. Square crops and other modes are returned unchanged.
		if ((mClipValue == 1 && mWidth > mHeight)
				|| (mClipValue == 0 && mHeight > mWidth)) {
			return ImageDispose.rotaingImageView(270, mBitmap);
		}
		return mBitmap;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pg_cancel) {
			finish();
		} else if (v.getId() == R.id.pg_save) {
			String path = CropImage.saveToLocal(doAutoRotate(mCrop
					.cropAndSave()));
			MyLog.d(CropImageActivity.class, "clip to path:" + path);
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else if (v.getId() == R.id.pg_rotate_left) {
			// 270 degrees turns the image to the left; 90 degrees turns it to the right.
			mCrop.startRotate(270f);
		} else if (v.getId() == R.id.pg_rotate_right) {
			mCrop.startRotate(90f);
		}

	}

	/**
	 * Created during construction on the main thread, so messages are handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				// Relies on addProgressbar having created mProgressBar at the end of init.
				mProgressBar.setVisibility(View.VISIBLE);
				break;
			case REMOVE_PROGRESS:
				// Drops any pending show message so it cannot reappear after being hidden.
				this.removeMessages(SHOW_PROGRESS);
				mProgressBar.setVisibility(View.INVISIBLE);
				break;
			default:
				break;
			}
		}

	};
	private ProgressBar mProgressBar;
	public static final int SHOW_PROGRESS = 2000;
	public static final int REMOVE_PROGRESS = 2001;

	protected void addProgressbar() {

		mProgressBar = new ProgressBar(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		// Overlays the bar centered on top of the inflated layout.
		addContentView(mProgressBar, params);
		mProgressBar.setVisibility(View.INVISIBLE);

	}

	public Bitmap createBitmap(String path, int w, int h) {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// This first pass reads only the image size and allocates no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			int srcWidth = opts.outWidth;
			int srcHeight = opts.outHeight;
			int destWidth = 0;
			int destHeight = 0;
			double ratio = 0.0;
			// Example on a 1080x1920 screen: a 4000x3000 source takes the wider branch, giving
			// ratio≈3.70 and inSampleSize 4, which decodes to 1000x750. A 1000x3000 source is
			// narrower than the screen, so ratio stays 0 and it decodes at full size.
			if (srcWidth < w || srcHeight < h) {
				ratio = 0.0;
				destWidth = srcWidth;
				destHeight = srcHeight;
			} else if (srcWidth > srcHeight) {
				ratio = (double) srcWidth / w;
				destWidth = w;
				destHeight = (int) (srcHeight / ratio);
			} else {
				ratio = (double) srcHeight / h;
				destHeight = h;
				destWidth = (int) (srcWidth / ratio);
			}
			BitmapFactory.Options newOpts = new BitmapFactory.Options();
			// Truncating and adding 1 keeps the sample size at least 1 and rounds it up. Only this
			// field shrinks the decode; outWidth and outHeight are output fields.
			newOpts.inSampleSize = (int) ratio + 1;
			newOpts.inJustDecodeBounds = false;
			newOpts.outHeight = destHeight;
			newOpts.outWidth = destWidth;
			// Any failure leaves bitmap null, which init handles like a missing image.
			bitmap = BitmapFactory.decodeFile(path, newOpts);
		} catch (Exception e) {
		}
		return bitmap;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 销毁图层
		if (mBitmap != null && !mBitmap.isRecycled()) {
			// Frees the pixel memory now rather than waiting for the collector.
			mBitmap.recycle();
		}
		System.gc();
	}
}
