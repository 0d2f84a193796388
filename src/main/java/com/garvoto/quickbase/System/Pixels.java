/*
 * Converts dp to pixels with the display density, and reads the system status bar height.
 */
package com.garvoto.quickbase.System;

import android.content.Context;

public class Pixels {

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 + 0.5 = 5, where
		// plain truncation would give 4.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * The system's status_bar_height dimension, 0 when it has none.
	 */
	public static int getStatusBarHeight(Context context) {
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when the dimension does not exist.
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
