/*
 * Shows a blurred, resized copy of a caller-supplied bitmap on a SurfaceView, drawing on its own
 * looper thread. When the surface is created, a DrawSendThread builds drawHandler and posts a
 * first draw. drawImage(Bitmap) stores the source and posts further draws. Each draw blurs the
 * source with Blur, scales it to width×height and paints it at the origin; until a source is
 * given, a white placeholder is painted instead. When the surface is destroyed, the looper quits
 * and the handler is dropped, so drawImage(Bitmap) only stores the bitmap until a new surface
 * starts a new thread.
 */
package com.garvoto.spadger.baseview;

import General.View.Blur.Blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garvoto.quickbase.System.MyLog;

import org.valratro.baseutil.LogUtil;

public class BlurImageView extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG= "BlurImageView";
	/**
	 * Output size in pixels. It is also the size of the white placeholder built in initParams,
	 * which is why the (context, width, height) constructor assigns these before calling it.
	 */
	private int width = 200;
	private int height = 100;

	private boolean isFirst = true;

	private Bitmap bitmap, bmp;
	private Handler drawHandler;

	private Paint paint;
	private Blur mBlur;
	private Context context;

	private SurfaceHolder mSurfaceHolder;
	public BlurImageView(Context context) {
		super(context);
		this.context = context;
		initParams();
	}
	
	public BlurImageView(Context context,int width,int height) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		initParams();
	}
	
	public BlurImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initParams();
	}
	
	public BlurImageView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
		this.context = context;
		initParams();
	}
	
	private int count;
	private void initParams(){
		count++;
		LogUtil.d("---------------","initParams"+count);
		mSurfaceHolder = getHolder();
		mSurfaceHolder.addCallback(this);
		// This placeholder is what a draw paints while no source bitmap has been set. setParams
		// does not rebuild it, so it keeps the size in force at construction.
		bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		c.drawColor(Color.WHITE);
		
	}

	
	/**
	 * Takes effect only at the next draw that has a source, when the blurred result is scaled to
	 * the new size.
	 */
	public void setParams(int width,int height){
		this.width = width;
		this.height = height;
	}

	/**
	 * The Blur helper is created on the first draw and reused for every later draw on the draw
	 * thread.
	 */
	private Bitmap computeImage(Bitmap bitmap) {
		LogUtil.d(TAG, "computeImage");
		if(mBlur == null)
		mBlur = new Blur(context);
		return mBlur.blur(bitmap, true);
	}


	public void drawImage(Bitmap bitmap) {
		this.bitmap = bitmap;
		// before the draw thread has started, the bitmap is picked up by its first draw
		if (drawHandler != null) {
			drawHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Runs on the draw thread for every message, and each call blurs the whole current source
	 * again. Any exception from blurring, scaling or the canvas calls is logged, and that frame is
	 * not shown.
	 */
	private void drawImage() {
		MyLog.d(TAG, "drawImage-------------");
		try {
			if(bitmap!=null){
				bmp = computeImage(bitmap);
				bmp = Bitmap.createScaledBitmap(bmp,  width, height, true);
			}
			if (paint == null) {
				paint = new Paint();
				paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			}
			LogUtil.d(TAG, "HUIZHI------------------");
			Canvas canvas = mSurfaceHolder.lockCanvas();
			canvas.save();
			canvas.drawBitmap(bmp, 0, 0, null);
			canvas.restore();
			mSurfaceHolder.unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			LogUtil.e(TAG, "绘制错误----draw----");
			e.printStackTrace();
		}
	}

	public interface BlurImageViewListener {
		public void onThreadStarted();
	}

	private BlurImageViewListener blurImageViewListener;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		new DrawSendThread().start();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseResources();
	}

	/**
	 * Quitting the looper makes Looper.loop in DrawSendThread.run return, ending the thread.
	 * Resetting isFirst lets the next surface's thread post its own initial draw.
	 */
	private void releaseResources() {
		if (drawHandler != null) {
			drawHandler.getLooper().quit();
			drawHandler = null;
		}
		isFirst = true;
	}

	class DrawSendThread extends Thread {
		@Override
		public void run() {
			MyLog.d(TAG, "DrawSendThread-------------");
			Looper.prepare();
			drawHandler = new Handler(Looper.myLooper()){
				@Override
				public void handleMessage(Message msg) {
					drawImage();
				}
				
			};
			// The first thread started for each surface posts an initial draw.
			if (isFirst) {
				isFirst = false;
				drawHandler.sendEmptyMessage(0);
			}
			if(blurImageViewListener != null){
				blurImageViewListener.onThreadStarted();
			}
			// processes draw messages until the looper quits
			Looper.loop();
		}
	}

}
