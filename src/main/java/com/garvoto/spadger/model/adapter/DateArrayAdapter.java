/*
 * Wheel adapter that styles each item's text by its distance from the wheel's selected item. The
 * selected item is size 25 and opaque black. Items one to three steps away shrink by 2 and fade
 * step by step, and anything farther uses a fixed size 17 and the faintest grey.
 */
package com.garvoto.spadger.model.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 滚轮日期adapter
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {
	// Index of current item
	int currentItem;
	WheelView wheel;

	public DateArrayAdapter(WheelView wheel,Context context) {
		super(context);
		this.wheel = wheel;
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// currentItem is set in getItem just before super.getItem, which is relied on to call
		// configureTextView, so it holds the index being drawn. With item 5 selected, drawing item
		// 7 gives a distance of 2, so size 21 and colour 0x77CCCCCC.
		if (currentItem == wheel.getCurrentItem()) {
			view.setTextSize(25);
			view.setTextColor(0xFF000000);

		} else if (Math.abs(currentItem - wheel.getCurrentItem()) == 1) {
			view.setTextSize(23);
			view.setTextColor(0x99CCCCCC);
		} else if (Math.abs(currentItem - wheel.getCurrentItem()) == 2) {
			view.setTextSize(21);
			view.setTextColor(0x77CCCCCC);

		} else if (Math.abs(currentItem - wheel.getCurrentItem()) == 3) {
			view.setTextSize(19);
			view.setTextColor(0x55CCCCCC);

		} else {
			view.setTextSize(17);
			view.setTextColor(0x33CCCCCC);
		}
		view.setTypeface(Typeface.SANS_SERIF);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		currentItem = index;
		return super.getItem(index, cachedView, parent);
	}

	/**
	 * Fires the wheel's data-changed event so items are redrawn and their styles recomputed, for
	 * example after the selection moves.
	 */
	public void torefresh() {
		notifyDataChangedEvent();
	}
}
