package com.garvoto.quickview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The pinned-header list PBaseAdapter is written for; the app uses only its adapter interface,
 * through which the adapter tells, per first visible position, how the section header is pinned.
 */
public class PListView extends android.widget.ListView {

	/**
	 * Implemented by the adapter; the list asks it per first visible position, so the answers must
	 * be cheap and stable.
	 */
	public interface PinnedHeaderAdapter {
		/** 0: no pinned header, 1: header shown, 2: header pushed up by the next one. */
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(TextView header, int position, int alpha);
	}

	/**
	 * Only the layout-inflation constructor exists.
	 */
	public PListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
