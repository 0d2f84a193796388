/*
 * Sets overscroll the same way as the ScrollView class here. On API 9 and later, divView also adds
 * a touch listener that returns true for every event, so touches are consumed before the
 * ScrollView's own handling and the user cannot scroll it; scrolling from code still works.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

public class ScrollViewNoTouch extends android.widget.ScrollView
{
	public ScrollViewNoTouch(Context context)
	{
		super(context);
		divView();
	}
	public ScrollViewNoTouch(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		divView();
	}
	public ScrollViewNoTouch(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		divView();
	}
	
	public void divView()
	{
		if (Build.VERSION.SDK_INT >= 9)
		{
			try
			{
				Method m = View.class.getMethod("setOverScrollMode",
						int.class);
				m.setAccessible(true);
				m.invoke(this, 2); // View.OVER_SCROLL_NEVER;
			}
			catch (Throwable e)
			{
				e.printStackTrace();
			}
			// The listener is set inside the API check, so below API 9 touch still scrolls.
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					return true;
				}
			});
		}
	}
}
