/*
 * Integer codes for three touch states: touchable with touch, touchable for sending, and
 * untouchable.
 */
package org.valratro.palette.palette.base;

public class TouchState {
	public static final int TOUCH_STATE_TOUCHABLE_TOUCH=1;//可触屏有点触状态
	public static final int TOUCH_STATE_TOUCHABLE_SEND=2;//可触屏无点触状态
	public static final int TOUCH_STATE_UNTOUCHABLE=3;//不可触屏
}
