/*
 * Draws round progress. setProgress clamps the value to 0–100 and invalidates, and onDraw paints a
 * full grey ring, a blue arc from the top sweeping 3.6 degrees per percent, and the percentage
 * text in the centre.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress: a grey rim, a blue arc over the share done and the percentage in the middle.
 */
public class ProgressWheel extends View {

	private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mBounds = new RectF();
	private int mProgress;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stroke and text sizes are given in dp and multiplied by density, so they keep the same
		// physical size across screen densities.
		float density = getResources().getDisplayMetrics().density;
		mRimPaint.setStyle(Paint.Style.STROKE);
		mRimPaint.setStrokeWidth(4 * density);
		mRimPaint.setColor(0xFFDDDDDD);
		mBarPaint.setStyle(Paint.Style.STROKE);
		mBarPaint.setStrokeWidth(4 * density);
		mBarPaint.setColor(0xFF3399FF);
		mTextPaint.setColor(0xFF333333);
		mTextPaint.setTextSize(14 * density);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** Back to 0 %. */
	public void resetCount() {
		setProgress(0);
	}

	/** Sets the share done, in percent (0 to 100). */
	public void setProgress(int percent) {
		// Out-of-range input is clamped: 150 draws as 100 % and -5 draws as 0 %.
		mProgress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Inset by the stroke width so the stroke, which is centred on the bounds, is not cut off
		// at the view's edge.
		float inset = mRimPaint.getStrokeWidth();
		mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawArc(mBounds, 0, 360, false, mRimPaint);
		// A start angle of -90 is twelve o'clock, and 25 % sweeps 90 degrees clockwise from there.
		canvas.drawArc(mBounds, -90, mProgress * 360f / 100, false, mBarPaint);
		canvas.drawText(mProgress + "%", getWidth() / 2f,
				(getHeight() - mTextPaint.ascent() - mTextPaint.descent()) / 2f, mTextPaint);
	}
}
