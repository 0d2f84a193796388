/*
 * Holds the context, colours, font sizes and layouts for the list header and footer;
 * XListViewHeader reads its fields once while it is built, so any changes must come before it is
 * created.
 */
package com.garvoto.quickview.view;

import android.content.Context;

import com.garvoto.quickview.R;

public class XListViewStyle {
	public Context mContext;
	public Context getContext() {
		return mContext;
	}
	/**
	 * 背景 int
	 */
	public int mFooterBg = 0xffffffff;
	/**
	 * 字体大小 int
	 */
	public int mFooterFontSize = 16;
	/**
	 * 字体颜色
	 * int
	 */
	public int mFooterFontColor = 0xff6e6e6e;
	/**
	 * 背景 int
	 */
	public int mHeaderBg = 0xffffffff;
	/**
	 * 字体大小 int
	 */
	public int mHeaderFontSize = 16;
	/**
	 * 字体颜色
	 * int
	 */
	public int mHeaderFontColor = 0xff6e6e6e;
	public int mHeaderLayout = R.layout.view_xlistview_header;
	public int mFooterLayout = R.layout.view_xlistview_footer;
}
