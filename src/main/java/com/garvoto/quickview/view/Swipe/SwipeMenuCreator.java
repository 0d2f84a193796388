/*
 * Callback interface whose one method receives a SwipeMenu to fill in.
 */
package com.garvoto.quickview.view.Swipe;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
