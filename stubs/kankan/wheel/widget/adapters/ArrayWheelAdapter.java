/*
 * Stand-in for the android-wheel library's ArrayWheelAdapter in the form the app calls it: made
 * empty and filled later with toRefresh(items).
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context) {
		super(context);
	}

	public void toRefresh(T[] items) {
		this.items = items;
		notifyDataChangedEvent();
	}

	@Override
	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return index >= 0 && index < getItemsCount() ? String.valueOf(items[index]) : null;
	}
}
