/*
 * A single callback, draw, with no arguments and no result.
 */
package com.garvoto.spadger.baseview.listener;

public interface OnXlistViewDrawListener {
	void draw();
}
