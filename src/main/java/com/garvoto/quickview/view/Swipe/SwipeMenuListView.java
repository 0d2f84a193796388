package com.garvoto.quickview.view.Swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base list of XSwipeMenuListView. No menu creator is ever handed in, so its rows open no swipe
 * menu and it behaves as a plain ListView.
 */
public class SwipeMenuListView extends android.widget.ListView {

	/**
	 * All three standard View constructors are kept, for layouts and for code.
	 */
	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
