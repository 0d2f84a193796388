/*
 * A ScrollView that turns off the overscroll effect in each constructor. On API 9 and later,
 * divView finds setOverScrollMode by reflection and calls it with 2, the value its comment names;
 * any failure is only printed.
 */
package com.garvoto.quickview.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.Method;

public class ScrollView extends android.widget.ScrollView
{
	public ScrollView(Context context)
	{
		super(context);
		divView();
	}
	public ScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		divView();
	}
	public ScrollView(Context context, AttributeSet attrs, int defStyle)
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
		}
	}
}
