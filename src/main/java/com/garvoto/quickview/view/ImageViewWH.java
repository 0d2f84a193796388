/*
 * An ImageView using centre crop whose size is either set explicitly by setClipSize or, when
 * unset, measured as a square from the width it is offered.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class ImageViewWH extends android.widget.ImageView {

	private int mWidth;
	private int mHeight;

	public ImageViewWH(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewWH(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public ImageViewWH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	/**
	 * Applies only when at least one side is positive. The view must already have layout params,
	 * as they are read and changed in place. Once a size is set, onMeasure uses normal
	 * measurement.
	 */
	public void setClipSize(int width, int height) {

		if (width > 0 || height > 0) {
			mWidth = width;
			mHeight = height;

			ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
			mLayoutParams.width = width;
			mLayoutParams.height = height;
			setLayoutParams(mLayoutParams);
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Drawable d = getDrawable();
		if (mWidth > 0 || mHeight > 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else if (d != null) {
			// 未指定尺寸时按宽度显示为正方形
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Example: a width spec of 360 gives 360 by 360, whatever the spec mode or the height
			// spec.
			int height = width;
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		}

	}

}
