/*
 * Base activity that screens extend to get a header bar. onCreate stores the activity in mContext
 * and makes the status bar translucent. setHeaderShow configures a HeaderView and remembers it in
 * mHeaderView, which the no-argument setHeaderColor then paints. onHeaderClicked maps a header
 * index to three hooks, which do nothing unless overridden. setHeaderShow must run with a non-null
 * view before setHeaderColor(), or that call dereferences a null field.
 */
package org.valratro.palette.palette;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import org.valratro.baseutil.LogUtil;
import org.valratro.baseutil.UtilTools;
import org.valratro.palette.palette.listener.OnHeaderListener;
import org.valratro.palette.palette.view.HeaderView;

public class BaseActivity extends Activity implements OnHeaderListener {
	private static final String TAG = "BaseActivity";
	public Activity mContext;
	public HeaderView mHeaderView;
	public SharedPreferences mSharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		UtilTools.translucentStatus(this);
	}

	/**
	 * 设置头栏显示内容
	 * 
	 * @param headerView
	 * @param leftShowable
	 * @param leftTextDrawable
	 * @param leftTextString
	 * @param midShowable
	 * @param midTextDrawable
	 * @param midTextString
	 * @param rightShowable
	 * @param rightTextDrawable
	 * @param rightTextString
	 */
	public void setHeaderShow(HeaderView headerView,
			boolean leftShowable, int leftTextDrawable, int leftTextString,
			boolean midShowable, int midTextDrawable, int midTextString,
			boolean rightShowable, int rightTextDrawable, int rightTextString) {
		// A null view is only logged, and mHeaderView keeps whatever it held before.
		if (headerView == null) {
			LogUtil.e(TAG, "headerView==null");
		} else {
			mHeaderView = headerView;
			mHeaderView.setHeaderShow(leftShowable, leftTextDrawable,
					leftTextString, midShowable, midTextDrawable, midTextString,
					rightShowable, rightTextDrawable, rightTextString);
		}
	}

	/**
	 * 设置头栏颜色 
	 */
	public void setHeaderColor(){
		// ARGB colors: an opaque light grey background with opaque mid-grey text on all three
		// slots.
		setHeaderColor(mHeaderView, 0xfff1f1f1, 0xff808080);
	}
	
	/**
	 * 设置头栏颜色
	 * 
	 * @param mHeaderView
	 * @param color
	 */
	public void setHeaderBgColor(HeaderView mHeaderView, int color) {
		// Uses the passed view, not the stored field, so it works without setHeaderShow.
		mHeaderView.setHeaderBg(color);
	}
	
	/**
	 * 设置头栏颜色
	 * 
	 * @param mHeaderView
	 * @param bgcolor 背景色
	 * @param textcolor  内容色
	 */
	private void setHeaderColor(HeaderView mHeaderView, int bgcolor, int textcolor) {
		mHeaderView.setHeaderBg(bgcolor);
		mHeaderView.setHeaderMidTextColor(textcolor);
		mHeaderView.setHeaderLeftTextColor(textcolor);
		mHeaderView.setHeaderRightTextColor(textcolor);
	}

	@Override
	public void onHeaderClicked(int id) {
		// Index 0 maps to left, 1 to middle and 2 to right; any other value is ignored.
		switch (id) {
		case 0:
			onHeaderLeftClicked();
			break;
		case 1:
			onHeaderMidClicked();
			break;
		case 2:
			onHeaderRightClicked();
			break;
		default:
			break;
		}
	}

	/**
	 * Hook for subclasses; empty by default, as are the other two.
	 */
	public void onHeaderLeftClicked() {

	}

	public void onHeaderRightClicked() {

	}

	public void onHeaderMidClicked() {

	}
}
