/*
 * Reads the default display's size in pixels from an Activity and builds wrap-content LinearLayout
 * parameters.
 */
package com.garvoto.quickbase.System;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class MyLayout {

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Fills dm with the default display's current metrics, so the width and height follow the
		// current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	public static LinearLayout.LayoutParams getWrapLinearLayout() {
		// A new params object is made on each call, so callers can change it without affecting
		// others.
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
