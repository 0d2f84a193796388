package com.garvoto.plaview.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A view group whose children come from an adapter, with item click reporting.
 */
public abstract class PlaAdapterView<T extends Adapter> extends ViewGroup {

	/**
	 * Told when an item is tapped. The position is the item's index in the adapter given to
	 * setAdapter: header rows are not counted.
	 */
	public interface OnItemClickListener {
		void onItemClick(PlaAdapterView<?> parent, View view, int position, long id);
	}

	/**
	 * Only one listener is kept. Setting another replaces it, and null stops clicks being
	 * reported.
	 */
	private OnItemClickListener mOnItemClickListener;

	public PlaAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** Tells the click listener; false when there is none. */
	public boolean performItemClick(View view, int position, long id) {
		if (mOnItemClickListener == null) {
			return false;
		}
		// The click sound plays only when a listener exists, and it plays before the listener
		// runs.
		playSoundEffect(SoundEffectConstants.CLICK);
		mOnItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public abstract T getAdapter();

	public abstract void setAdapter(T adapter);

	public abstract int getFirstVisiblePosition();

	public abstract int getLastVisiblePosition();
}
