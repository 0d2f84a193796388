/*
 * A ListView that turns off overscroll when created; each constructor calls divView after the base
 * constructor.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

public class ListView extends android.widget.ListView {

	public ListView(Context context) {
		super(context);
		divView();
	}

	public ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		divView();
	}

	public ListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		divView();
	}

	/**
	 * Calls setOverScrollMode by reflection on API 9 and above, where 2 is View.OVER_SCROLL_NEVER.
	 * A failure is printed and leaves the default mode.
	 */
	public void divView() {
		if (Build.VERSION.SDK_INT >= 9) {
			try {
				Method m = View.class.getMethod("setOverScrollMode", int.class);
				m.setAccessible(true);
				m.invoke(this, 2);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}
}
