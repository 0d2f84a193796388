package com.garvoto.quickview.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The image view the quickview layouts name: an ImageViewWH (square from its width unless
 * setClipSize gives a size).
 */
public class ImageView extends ImageViewWH {

	public ImageView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument constructor, so XML layouts can name this class
	 * directly; sizing comes from ImageViewWH.
	 */
	public ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
