/*
 * Receives the y coordinate of down, up and move touch events.
 */
package com.garvoto.quickview.listener;

public interface XListViewDispatchTouchEventListener {

	void action_down(float y);

	void action_up(float y);

	void action_move(float y);

}
