/*
 * An ImageView that, after its normal draw, draws its drawable again through a cover-scaling
 * matrix computed on first draw. The matrix scales the drawable so it fills the padded view area
 * on both axes and centres the overflow.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class ImageViewLayout extends android.widget.ImageView {
	private Matrix mDrawMatrix = null;

	public ImageViewLayout(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Drawable mDrawable = getDrawable();
		if (mDrawable == null) {
			return;
		}

		int mDrawableWidth = mDrawable.getIntrinsicWidth();
		int mDrawableHeight = mDrawable.getIntrinsicHeight();

		// A zero intrinsic size would divide by zero in the matrix maths, so nothing extra is
		// drawn.
		if (mDrawableWidth == 0 || mDrawableHeight == 0) {
			return;
		}

		int saveCount = canvas.getSaveCount();
		canvas.save();

		// The matrix is built once and cached; later changes to the drawable or view size keep the
		// first scale and offset.
		if (mDrawMatrix == null) {
			intDrawMatrix();
		}

		canvas.concat(mDrawMatrix);
		mDrawable.draw(canvas);
		canvas.restoreToCount(saveCount);

	}

	/**
	 * Tries the axis that matches the view's longer side first, and switches to the other when the
	 * scaled image would fall short. Example: a 400 by 300 view with a 200 by 200 drawable first
	 * tries 300/200 = 1.5, giving width 300 < 400, so the scale becomes 2, the height 400, and dy
	 * = (300 - 400) / 2 = -50.
	 */
	private void intDrawMatrix() {
		mDrawMatrix = getImageMatrix();

		// 内容图片
		Drawable mDrawable = getDrawable();
		int dwidth = mDrawable.getIntrinsicWidth();
		int dheight = mDrawable.getIntrinsicHeight();

		// 视图大小
		int vwidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int vheight = getHeight() - getPaddingTop() - getPaddingBottom();

		float scale;
		float dx = 0, dy = 0;

		if (vwidth >= vheight) {

			scale = (float) vheight / (float) dheight;
			int vwidthnew = (int) (dwidth * scale);

			if (vwidthnew >= vwidth) {
				dx = (vwidth - vwidthnew) * 0.5f;
			} else {
				scale = (float) vwidth / (float) dwidth;
				int vheightnew = (int) (dheight * scale);
				dy = (vheight - vheightnew) * 0.5f;
			}

		} else {

			scale = (float) vwidth / (float) dwidth;
			int vheightnew = (int) (dheight * scale);

			if (vheightnew >= vheight) {
				dy = (vheight - vheightnew) * 0.5f;
			} else {
				scale = (float) vheight / (float) dheight;
				int vwidthnew = (int) (dwidth * scale);
				dx = (vwidth - vwidthnew) * 0.5f;
			}

		}

		mDrawMatrix.setScale(scale, scale);
		mDrawMatrix.postTranslate(dx, dy);
	}

}
