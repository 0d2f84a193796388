/*
 * Draws a row of page indicator dots, one bitmap per page, with the pressed image on the current
 * page. setTotalPage and setCurrentPage hold the page state. onMeasure fits the row when no exact
 * size is given. onDraw places the row left, centred or right according to setGravity, and centres
 * it vertically. Dot size, spacing and both images come from style attributes, with dimension and
 * drawable defaults.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.garvoto.quickview.R;

public class PointView extends View{
	public static final int CENTER = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;
	/**
	 * -1 means no dot is highlighted until setCurrentPage is called.
	 */
	private int mCurrentPage = -1;
	private int mTotalPage = 0;
	private int mWidth = 0;
	private int mHeight = 0;
	private int mSplace = 0;
	private int mNormalID = 0;
	private int mPressedID = 0;
	private int mType = 0;
	public int layoutWidth = 0;
	public int getCurrentPage() {
		return mCurrentPage;
	}
 
	/**
	 * Pulls the current page back into range when the count shrinks: current 4 with a new total of
	 * 3 becomes 2. A total of 0 or 1 hides the view.
	 */
	public void setTotalPage(int nPageNum) {
		mTotalPage = nPageNum;
		if (mCurrentPage >= mTotalPage) {
			mCurrentPage = mTotalPage -1;
		}
		if (mTotalPage<=1) {
			setVisibility(View.GONE);
		}
	}

	/**
	 * 
	 * @param nPageIndex
	 *            [0, mTotalPage)
	 */
	public void setCurrentPage(int nPageIndex) {
		// Ignores indexes outside [0, mTotalPage) and repeats of the current page, so the view
		// redraws only on a change.
		if (nPageIndex<0 || nPageIndex>=mTotalPage || mCurrentPage==nPageIndex) {
			return;
		}
		mCurrentPage = nPageIndex;
		invalidate();
	}

	/**
	 * Expects CENTER, LEFT or RIGHT; any other value leaves x at 0 in onDraw, as LEFT does.
	 */
	public void setGravity(int type) {
		mType = type;
	}
 
	public PointView(Context context) {
		this(context, null);
	}

	public PointView(Context context, AttributeSet attrs) {
		this(context, attrs, R.style.DivPointView);
	}

	public PointView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);	
		Resources res = getResources();
		int defaultWidth =res.getDimensionPixelSize(R.dimen.point_width_default);
		int defaultHeight =res.getDimensionPixelSize(R.dimen.point_height_default);
		int defaultSplace = res.getDimensionPixelSize(R.dimen.point_splace_default);
	 	int defaultNormal = R.drawable.view_point;
		int defaultPressed =R.drawable.view_point_pressed;
	 	TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PointView, defStyle, 0);
		mWidth  =(int) a.getDimensionPixelSize(R.styleable.PointView_point_width,defaultWidth);
		mHeight = (int)a.getDimensionPixelSize(R.styleable.PointView_point_height,defaultHeight);
		mSplace = (int)a.getDimensionPixelSize(R.styleable.PointView_point_splace,defaultSplace);
		mNormalID = a.getResourceId(R.styleable.PointView_point, defaultNormal);
		mPressedID = a.getResourceId(R.styleable.PointView_point_pressed,defaultPressed);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int height = 0;
		// exactly 表示有一个明确的值 精确值
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		}else{
			// Dots plus the gaps between them: 5 pages of 10 px with 6 px spacing gives 50 + 24 =
			// 74 px.
			width = mWidth * mTotalPage + mSplace * (mTotalPage-1);
		}
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		}else{
			height = mHeight;
		}
		setMeasuredDimension(width, height);
		Log.i("devuser", "onMeasure:"+width+" widthMode:"+widthMode	+" widthSize"+widthSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.i("devuser", "onDraw");
		    	Paint paint= new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
			paint.setStyle(Paint.Style.FILL);				 
			paint.setColor(Color.BLACK);
			Rect r = new Rect();
			getDrawingRect(r);
			int x = 0;
			int y = 0;
			// Keeps the row width from the last draw for callers to read.
			layoutWidth = mWidth * mTotalPage + mSplace * (mTotalPage-1);
			switch (mType) {
			case CENTER:
				// Splits the spare width: a 100 px view with a 74 px row starts at x = 13.
				x  = (r.width()- (mWidth * mTotalPage + mSplace * (mTotalPage-1)))/2;
				break;
			case LEFT:
				x = 0;
				break;
			case RIGHT:
				x = r.width() - (mWidth * mTotalPage + mSplace * (mTotalPage-1));
				break;
			}
			y = (r.height() - mHeight)/2;
			for (int i = 0; i < mTotalPage; i++) {
				int resid = mNormalID; 
				if (i == mCurrentPage) {
					resid = mPressedID;
				}
				Rect r1 = new Rect();
				r1.left = x;
				r1.top = y;
				r1.right = mWidth + x;
				r1.bottom = mHeight + y;
				Bitmap bmp = BitmapFactory.decodeResource(getResources(),resid); 
				canvas.drawBitmap(bmp, null, r1, paint);
				// Advances by one dot width plus one gap for each page.
				x += mWidth + mSplace;
			}
	}

	/**
	 * 计算图片区域和屏幕位置，不进行绘制
	 * 
	 * @param mBitmap
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param bx
	 * @param by
	 */
	public void DrawImage(Canvas canvas, Bitmap mBitmap, int x, int y, int w,
			int h, int bx, int by) {
		// src takes a w by h area at (bx, by) in the bitmap and dst an area of the same size at
		// (x, y), so no scaling is involved.
		Rect src = new Rect();// 图片
		Rect dst = new Rect();// 屏幕位置
		src.left = bx;
		src.top = by;
		src.right = bx + w;
		src.bottom = by + h;
		dst.left = x;
		dst.top = y;
		dst.right = x + w;
		dst.bottom = y + h;
	}
}
