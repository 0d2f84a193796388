/*
 * Draws a bitmap scaled to a height derived from the screen height and scrolls it sideways in an
 * endless loop, drawing three copies side by side so the screen is covered. startRoll measures the
 * screen, sizes the view and the bitmap, and then calls onRestart. onRestart starts a Timer whose
 * task posts to mHandler, which moves mX by SCROLLX pixels and calls invalidate. The overridden
 * invalidate wraps mX by one image width before redrawing. When touch is enabled, a drag sets mX
 * directly, cancels the timer on down or move and restarts it on up or cancel. Nothing is drawn by
 * this class until startRoll has set mBitmap.
 */
package com.garvoto.quickview.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garvoto.quickbase.System.ImageFormat;
import com.garvoto.quickbase.System.MyLayout;
import com.garvoto.quickview.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 循环滚动图片
 */
@SuppressLint("NewApi")
public class RollImageView extends View implements View.OnTouchListener
{
	/* 滚动方式 */
	public static enum RollStyle
	{
		Left
		(0),
		Right
		(1);
		public final int value;
		private RollStyle(int value)
		{
			this.value = value;
		}
		/**
		 * Linear search over the constants; a value that matches no constant, such as 2, returns
		 * null.
		 */
		public static RollStyle fromValue(int value)
		{
			for(RollStyle state: RollStyle.values())
			{
				if(state.value == value)
				{
					return state;
				}
			}
			return null;
		}
	}

	/* 是否停止 */
	private static final int TIMER_STATE_CANCEL = 1;
	/**
	 * Records whether onRestart or onDestroy ran last, so onTouch cancels only a running timer and
	 * restarts only a cancelled one.
	 */
	private static final int TIMER_STATE_RUN = 0;

	/* 是否可触摸拖动 */
	private boolean mIsTouchMove = true;
	/* 滚动间隔 */
	private int mDuration = 50;

	/* 滚动步长 */
	private static final int SCROLLX = 2;
	/* 屏幕宽度 */
	private int mScreenWidth = 0;
	/* 图片最小宽度（屏幕宽度的倍数×10） */
	private int mMinWidth = 12;

	/* 滚动初始位置 */
	private float mTouchX;
	/**
	 * The value of mX captured at ACTION_DOWN, next to the finger x in mTouchX, so a drag can set
	 * mX to this start offset plus the finger's travel.
	 */
	private float mRollX;
	/**
	 * Left edge of the middle of the three drawn copies; invalidate moves it by one image width
	 * once it reaches mImageWidth or falls to mScreenWidth - mImageWidth.
	 */
	private float mX;

	/* 图片信息 */
	private Bitmap mBitmap;
	private int mImageHeight;
	/**
	 * Design height and the screen height it was designed for; startRoll scales by their ratio,
	 * e.g. 300 * 1920 / 960 = 600 px on a 1920 px tall screen.
	 */
	private int mImageHeightDefault;
	private int mImageHeightBase;
	private int mImageWidth;

	/* 属性信息 */
	private int mResID = R.drawable.view_no_photo;
	private RollStyle mRollStyle;

	/* 定时器信息 */
	private int mTimerState = TIMER_STATE_RUN;
	private TimerTask task;
	private Timer timer;
	/**
	 * The Timer task runs on a background thread, so it only posts here; mX and invalidate are
	 * then handled on the thread that built the view.
	 */
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Right adds SCROLLX on each tick and every other style subtracts it; at 50 ms and 2
			// px that is 40 px per second.
			if(mRollStyle.value == RollStyle.Right.value)
			{
				mX += SCROLLX;
			}
			else
			{
				mX -= SCROLLX;
			}
			invalidate();
		}
	};

	/* 初始化 */
	public RollImageView(Context context)
	{
		this(context, null);
	}
	public RollImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, R.style.DivRoll);
	}
	public RollImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, R.styleable.Roll, R.style.DivRoll, defStyle);
		mResID = typedArray.getResourceId(R.styleable.Roll_android_src,
				R.drawable.view_no_photo);
		mDuration = typedArray.getInt(R.styleable.Roll_roll_duration,
				50);
		// roll_minwidth is a multiple of the screen width stored in tenths, e.g. 1.5 gives 15;
		// anything under 1.0 is raised to 10, so the image is at least one screen wide.
		mMinWidth = (int) (typedArray.getFloat(R.styleable.Roll_roll_minwidth,
				1.2f) * 10);
		if(mMinWidth < 10)
		{
			mMinWidth = 10;
		}
		mImageHeightDefault = typedArray.getInt(
				R.styleable.Roll_roll_image_height,
				300);
		mImageHeightBase = typedArray.getInt(
				R.styleable.Roll_roll_image_height_base,
				960);
		mIsTouchMove = typedArray.getBoolean(R.styleable.Roll_roll_touch, true);
		mRollStyle = RollStyle.fromValue(typedArray.getInteger(
				R.styleable.Roll_rool_mode, RollStyle.Left.value));
		// Non-positive heights fall back to the defaults, which also keeps mImageHeightBase from
		// being a zero divisor in startRoll.
		if(mImageHeightDefault <= 0)
		{
			mImageHeightDefault = 300;
		}
		if(mImageHeightBase <= 0)
		{
			mImageHeightBase = 960;
		}
		// Without this listener, touches do not move the image.
		if(mIsTouchMove)
		{
			setOnTouchListener(this);
		}
		typedArray.recycle();
	}

	/* 开始滚动 */
	public void startRoll(Activity mActivity)
	{
		startRoll(mActivity, mResID);
	}
	/**
	 * getLayoutParams is used without a null check, so the view needs layout params, as it has
	 * once it is placed in a layout.
	 */
	public void startRoll(Activity mActivity, int mResId)
	{
		/* 获取屏幕宽高 */
		int mHeight = MyLayout.getScreenHeight(mActivity);
		mScreenWidth = MyLayout.getScreenWidth(mActivity);
		/* 按照比例获取图片高度 */
		mImageHeight = mImageHeightDefault * mHeight / mImageHeightBase;
		/* 调整控件高度 */
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		// The view's height is set to the target image height before the bitmap is decoded.
		mLayoutParams.height = mImageHeight;
		setLayoutParams(mLayoutParams);
		/* 缩放图片，宽度不足最小宽度时按最小宽度重新缩放 */
		mBitmap = BitmapFactory.decodeResource(getResources(), mResId);
		// Scaling by the height ratio makes the height about mImageHeight; the real size is read
		// back because scaling rounds.
		mBitmap = ImageFormat.getScaleBitmap(mBitmap,
				(float)mImageHeight / mBitmap.getHeight());
		mImageHeight = mBitmap.getHeight();
		mImageWidth = mBitmap.getWidth();
		// Example: on a 1080 px screen with mMinWidth 15 the minimum is 1620; a 900x600 result
		// gives a target height of 600 * 1620 / 900 = 1080, and the resource is decoded again and
		// scaled to it, so the width reaches about 1620.
		if(mImageWidth < mMinWidth * mScreenWidth / 10)
		{
			int mImageWidthTemp = mMinWidth * mScreenWidth / 10;
			int mImageHeightTemp = mImageHeight * mImageWidthTemp / mImageWidth;
			mBitmap = BitmapFactory.decodeResource(getResources(), mResId);
			mBitmap = ImageFormat.getScaleBitmap(mBitmap,
					(float)mImageHeightTemp / mBitmap.getHeight());
			mImageHeight = mBitmap.getHeight();
			mImageWidth = mBitmap.getWidth();
		}
		// Each call cancels any previous timer and schedules a new one.
		onRestart();
	}

	/* 手动控制滚动 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
			/* 屏幕按下 */
			case MotionEvent.ACTION_DOWN:
				// The start point of the drag: finger x and current offset.
				mTouchX = event.getX();
				mRollX = mX;
				break;
			/* 拖动 */
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				float curX = event.getX();
				// A finger moving from 300 to 250 gives mX = mRollX - 50; the difference is cut to
				// whole pixels.
				mX = mRollX - (int)(mTouchX - curX);
				invalidate();
				break;
		}
		/* 控制定时器 */
		if(event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Repeated MOVE events find the state already cancelled, so the timer is cancelled
			// only once.
			if(mTimerState == TIMER_STATE_RUN)
			{
				onDestroy();
			}
		}
		/* 控制定时器 */
		else if(event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
		{
			if(mTimerState == TIMER_STATE_CANCEL)
			{
				onRestart();
			}
		}
		// Consuming every event keeps the rest of the gesture coming to this listener.
		return true;
	}

	/* 循环位置校正 */
	@Override
	public void invalidate()
	{
		// Only one width is added or removed per call. With width 1620 and screen 1080, mX 1620
		// becomes 0 and mX -540 becomes 1080.
		if (mX - mImageWidth >= 0)
		{
			mX -= mImageWidth;
		}
		else if (mX + mImageWidth <= mScreenWidth)
		{
			mX += mImageWidth;
		}
		super.invalidate();
	}

	/* 绘制 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		if (mBitmap != null)
		{
			// Copies at mX - w, mX and mX + w cover 0 to the screen width while mX stays in the
			// wrapped range and w is at least the screen width.
			canvas.drawBitmap(mBitmap, mX - mImageWidth, 0, null);
			canvas.drawBitmap(mBitmap, mX, 0, null);
			canvas.drawBitmap(mBitmap, mX + mImageWidth, 0, null);
		}
		else
		{
			super.onDraw(canvas);
		}
	}

	/* 初始化定时器 */
	public void onRestart()
	{
		// Cancelling first leaves a single scheduled timer; the first tick comes after mDuration
		// ms and then one every mDuration ms.
		onDestroy();
		mTimerState = TIMER_STATE_RUN;
		timer = new Timer();
		task = new TimerTask()
		{
			@Override
			public void run()
			{
				mHandler.sendEmptyMessage(0);
			}
		};
		timer.schedule(task, this.mDuration, this.mDuration);
	}

	/* 关闭定时器 */
	public void onDestroy()
	{
		// Messages already queued in mHandler are not removed here, so one more step can still be
		// applied after the cancel.
		mTimerState = TIMER_STATE_CANCEL;
		if (task != null)
		{
			task.cancel();
		}
		if (timer != null)
		{
			timer.cancel();
		}
		timer = null;
	}
}
