/*
 * Listener interface with one no-argument callback, onNoData, for implementers.
 */
package com.garvoto.spadger.model.listener;

public interface OnAnswerAdapterListener {
	void onNoData();
}
