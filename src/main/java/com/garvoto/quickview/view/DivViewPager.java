/*
 * A ViewPager whose touch handlers swallow any exception thrown by the base class.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DivViewPager extends ViewPager {
	public DivViewPager(Context context) {
		super(context);
	}

	public DivViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// On an exception the result stays false, so the pager does not intercept and the event
		// continues to the child.
		boolean c = false;
		try {
			c = super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
		}
		return c;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// On an exception false is returned, so the event counts as not consumed.
		boolean c = false;
		try {
			c = super.onTouchEvent(ev);
		} catch (Exception e) {
		}
		return c;
	}
}
