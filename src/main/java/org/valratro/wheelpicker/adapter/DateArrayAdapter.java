package org.valratro.wheelpicker.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Implements {@link kankan.wheel.widget.adapters.ArrayWheelAdapter} adapter.
 * Using display date for picker wheel.
 */
public class DateArrayAdapter extends ArrayWheelAdapter<String> {

	WheelView wheel;
	
	public DateArrayAdapter(WheelView wheel,Context context) {
		super(context);
		this.wheel = wheel;
		
	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		// Items get smaller and fainter the farther they are from the selected one

        if (currentItem == wheel.getCurrentItem()){
        	view.setTextSize(25f);
        	view.setTextColor(0xFF000000);
        }
        else if (Math.abs(currentItem - wheel.getCurrentItem()) == 1){
	        view.setTextSize(23f);
	        view.setTextColor(0x99CCCCCC);
        }
        else if (Math.abs(currentItem - wheel.getCurrentItem()) == 2){
	        view.setTextSize(21f);
	        view.setTextColor(0x77CCCCCC);
        }
        else if (Math.abs(currentItem - wheel.getCurrentItem()) == 3){
	        view.setTextSize(19f);
	        view.setTextColor(0x55cccccc);
        }
        else {
	        view.setTextSize(17f);
	        view.setTextColor(0x33CCCCCC);
        }
		view.setTypeface(Typeface.SANS_SERIF);
	}
	
	// Index of the item currently being built, used by configureTextView
	int currentItem;
	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		// Must be set before calling super.getItem, which builds the view and calls
		// configureTextView; that method reads this field to compare the index with the wheel's
		// current item.
		currentItem = index;
		return super.getItem(index, cachedView, parent);
	}
	
	/**
	 * Fires the data-changed event so visible items are rebuilt and restyled around the new
	 * current item.
	 */
	public void torefresh(){
		notifyDataChangedEvent();
	}
}
