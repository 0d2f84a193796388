/*
 * A SeekBar used as a position indicator for count items. setCount sets the range to 0 to count-1
 * and marks the thumb for rebuilding. onDraw retries resetThumb until the view has a size;
 * resetThumb then scales the thumb to one segment (width / count) wide and the full height.
 * Through SlideListener, move and fling actions show the bar and pass D-pad left or right to
 * onKeyDown, and onMoveSelect sets the progress. onTouchEvent returns false, so the user cannot
 * drag it. Below API 16, the thumb is read by reflection and given bounds by hand.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsSeekBar;
import android.widget.SeekBar;

import com.garvoto.quickbase.System.ImageFormat;
import com.garvoto.quickbase.System.MyApplication;
import com.garvoto.quickview.R;
import com.garvoto.quickview.listener.SlideListener;

import java.lang.reflect.Field;

public class SeekBarView extends SeekBar implements SlideListener
{
	/**
	 * Item count from setCount; only counts above 1 are stored.
	 */
	public int mCount = 0;
	public int mResID = -1;
	public boolean mResetThumb = false;
	public boolean mMoveChangeShow = true;
	
	public SeekBarView(Context context)
	{
		this(context, null);
	}
	public SeekBarView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.seekBarStyle);
	}
	public SeekBarView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		/* 资源文件读取 */
		Resources res = getResources();
		mMoveChangeShow = res.getBoolean(
				R.bool.seekbar_move_change_show);
		/* 属性设置读取 */
		TypedArray typedArray = context.obtainStyledAttributes(
				attrs, 
				R.styleable.SeekBarView, 
				defStyle == android.R.attr.seekBarStyle ? 0 : defStyle,
				R.style.DivSeekBarView);
		// Defaults to true; when false the bar starts invisible and onMoveAction keeps it hidden.
		mMoveChangeShow = typedArray.getBoolean(
				R.styleable.SeekBarView_seekbar_move_change,
				true);
		if(!mMoveChangeShow)
		{
			setVisibility(View.INVISIBLE);
		}
		typedArray.recycle();
	}
	/* 是否定义seekbar滑动时就显示 */
	public void setMoveChange(boolean mShow)
	{
		mMoveChangeShow = mShow;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The flag stays set until resetThumb succeeds, so each draw retries while the width or
		// height is still 0 or no thumb is found.
		if(mResetThumb)
		{
			if(resetThumb())
			{
				mResetThumb = false;
			}
		}
	}
	/* 使用默认SeekBar样式 */
	public void setCount(int count)
	{
		setCount(count, -1);
	}
	/* 使用resid自定义SeekBar样式 */
	public void setCount(int count, int resid)
	{
		// A count of 0 or 1 only hides the bar; max, mCount and mResID keep their old values.
		if (count <= 1)
		{
			setVisibility(View.INVISIBLE);
		}
		else
		{
			setMax(count);
			this.mCount = count;
			this.mResID = resid;
			this.mResetThumb = true;
		}
	}
	/* 设置最大值 */
	@Override
	public void setMax(int max)
	{
		/* 只有大于0的才生效 */
		if(max > 0)
		{
			/* 下标从0开始，最大值为个数减1 */
			super.setMax(max - 1);
		}
	}
	/* 设置SeekBar的滑动条游标样式 */
	public boolean resetThumb()
	{
		/* 默认不成功 */
		boolean result = false;
		/* 至少大于0 */
		if (mCount > 0)
		{
			/* 获取分隔均匀个数 */
			int segment = getWidth() / mCount;
			// Integer width per item, e.g. 300 px / 4 = 75. It is 0 before layout or when the bar
			// is narrower than the count, and then the method returns false.
			int height = getHeight();
			/* 0的排除 */
			if (segment != 0 && height != 0)
			{
				/* 使用系统默认样式 */
				if (mResID == -1)
				{
					/* 获取当前游标 */
					Drawable mThumb = getThumb();
					// With no thumb to scale, false leaves mResetThumb set so a later draw tries
					// again.
					if (mThumb == null)
					{
						return result;
					}
					/* 缩放成游标大小 */
					BitmapDrawable d = ImageFormat.zoomDrawable(getContext(), 
							mThumb, segment, height);
					setThumb(d);
				}
				/* 使用自定义样式 */
				else
				{
					// The custom resource is scaled by getNewDrawable; both branches then set the
					// thumb offset to 0.
					setThumb(getNewDrawable(mResID, segment, height));
				}
				/* 游标偏移设为0 */
				setThumbOffset(0);
				result = true;
			}
		}
		return result;
	}
	/* 获取滑动游标 */
	@Override
	public Drawable getThumb()
	{
		Drawable drawable = null;
		// AbsSeekBar's getThumb is not available below API 16, so the mThumb field is read by
		// reflection; a failure is printed and null is returned.
		if (MyApplication.getSDKINT() < 16)
		{
			try
			{
				Field field = AbsSeekBar.class.getDeclaredField("mThumb");
				field.setAccessible(true);
				drawable = (Drawable) field.get(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			drawable = super.getThumb();
		}
		return drawable;
	}
	/* 设置SeekBar的滑动条游标 */
	@Override
	public void setThumb(Drawable drawable)
	{
		// Below API 16, bounds are set to the drawable's own size at the origin before handing it
		// to the superclass.
		if (MyApplication.getSDKINT() < 16)
		{
			int left = 0;
			int top = 0;
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Rect newbound = new Rect(left, top, left + width, top + height);
			drawable.setBounds(newbound);
		}
		super.setThumb(drawable);
	}
	/* 创建一个新的游标，并设置宽度和高度 */
	public BitmapDrawable getNewDrawable(int restId, int dstWidth, int dstHeight)
	{
		BitmapDrawable d;
		Bitmap mBmp = BitmapFactory.decodeResource(getResources(), restId);
		// decodeResource gives null for resources it cannot decode as a bitmap, such as XML
		// drawables; those are loaded as a Drawable and scaled with zoomDrawable.
		if (mBmp != null)
		{
			Bitmap bmp = Bitmap.createScaledBitmap(mBmp, dstWidth, dstHeight,
					true);
			d = new BitmapDrawable(bmp);
			d.setTargetDensity(getResources().getDisplayMetrics());
		}
		else
		{
			Drawable mDraw = getResources().getDrawable(restId);
			d = ImageFormat.zoomDrawable(getContext(), mDraw, dstWidth, dstHeight);
		}
		return d;
	}
	@Override
	public void onMoveAction(int keyCode)
	{
		// With showing on, the bar appears only for more than one item, and left or right keys go
		// to SeekBar's key handling to step the progress; other key codes change nothing.
		if(mMoveChangeShow)
		{
			if (mCount > 1)
			{
				setVisibility(View.VISIBLE);
			}
			if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
			{
				onKeyDown(keyCode, null);
			}
			else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
			{
				onKeyDown(keyCode, null);
			}
		}
		else
		{
			setVisibility(View.INVISIBLE);
		}
	}
	@Override
	public void onFlingAction(int keyCode)
	{
		// Unlike onMoveAction, a fling shows the bar whatever mMoveChangeShow is.
		if (mCount > 1)
		{
			setVisibility(View.VISIBLE);
		}
		if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
		{
			onKeyDown(keyCode, null);
		}
		else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			onKeyDown(keyCode, null);
		}
	}
	@Override
	public void onMoveSelect(int location)
	{
		// The location is used as the progress directly; SeekBar keeps it within 0 to max.
		setProgress(location);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning false ignores all touches, so progress changes only through the calls above.
		return false;
	}
}
