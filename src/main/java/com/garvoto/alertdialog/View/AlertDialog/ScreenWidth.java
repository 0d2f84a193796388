/*
 * Computes dialog widths in pixels from the current orientation, and reads the screen width from
 * an Activity's default display. Both width methods scale the wallpaper's desired minimum size by
 * a percentage integer resource chosen for the orientation, then pass the result through
 * Pixels.dip2px.
 */
package com.garvoto.alertdialog.View.AlertDialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.garvoto.alertdialog.R;
import com.garvoto.quickbase.System.Pixels;

public class ScreenWidth {
	public static int getProcessWidth(Context mContext){
		// Stays -1 when the orientation is neither landscape nor portrait, so callers must handle
		// that value.
		int mWidth = -1;
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_LANDSCAPE);
			mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumHeight()*number/100);
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_PORTRAIT);
			// Integer arithmetic runs left to right: a desired minimum width of 1080 and a
			// percentage of 80 give 1080/2=540, then 540*80/100=432 before conversion.
			mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumWidth()/2*number/100);
		}
		return mWidth;
	}
	
	public static int getWidth(Context mContext){
		int mWidth = -1;
		if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_LANDSCAPE);
			mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumHeight()*number/100);
		}else if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			int number = mContext.getResources().getInteger(R.integer.AlertDialog_process_PORTRAIT);
			mWidth = Pixels.dip2px(mContext, mContext.getWallpaperDesiredMinimumWidth()/2*number/100);
		}
		return mWidth;
	}
	
	/**
	 * 获取屏幕宽度
	 * @param mContext
	 * @return width
	 */
	public static int getScreenWidth(Activity mContext){
		DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
