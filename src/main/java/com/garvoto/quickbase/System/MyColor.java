/*
 * Returns ColorStateList resources: either a fixed platform secondary dark text color or any color
 * by id, both through the older getColorStateList call whose deprecation warning is suppressed.
 */
package com.garvoto.quickbase.System;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;

/**
 * 着色操作工具类
 * 
 */

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class MyColor {

	/***************************************** Description : 着色 **********************************************/
	public static ColorStateList getStopColor(Context mContext) {
		return mContext.getResources().getColorStateList(
				android.R.color.secondary_text_dark);
	}

	public static ColorStateList getColor(Context mContext, int resource_id) {
		return mContext.getResources().getColorStateList(resource_id);
	}
}
