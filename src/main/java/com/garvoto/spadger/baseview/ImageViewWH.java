/*
 * A center-cropped ImageView that takes a fixed size from setClipSize; without one, while it holds
 * a drawable, it measures itself as a square whose side is the size from the width spec.
 */
package com.garvoto.spadger.baseview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 
 * @Description: 自适应加载的图片大小控件
 * 
 */
public class ImageViewWH extends ImageView {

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
	 * Sets a fixed size; without it, a view holding a drawable is measured square.
	 */
	public void setClipSize(int width, int height) {
		// The call is ignored only when both values are non-positive. A single positive value is
		// enough to store both and turn off the square measuring.
		if (width <= 0 && height <= 0) {
			return;
		}

		mWidth = width;
		mHeight = height;
		
		ViewGroup.LayoutParams mLayoutParams = getLayoutParams();
		mLayoutParams.width = width;
		mLayoutParams.height = height;
		setLayoutParams(mLayoutParams);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = getDrawable();
		
        if (mWidth > 0 || mHeight > 0 || d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // Only the width spec's size is used, whatever its mode, and the height spec is ignored.
        // For example, a width size of 480 gives a 480×480 view.
        int sw = MeasureSpec.getSize(widthMeasureSpec);

        int h = sw;

        setMeasuredDimension(sw, h);
    }
	

}
