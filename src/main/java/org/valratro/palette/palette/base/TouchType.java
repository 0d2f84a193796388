/*
 * String constants naming down, up and move touch events; each value equals its constant's name.
 */
package org.valratro.palette.palette.base;

public class TouchType {
	public final static String TOUCH_TYPE_DOWN="TOUCH_TYPE_DOWN";//触屏事件类型，按下
	public final static String TOUCH_TYPE_UP="TOUCH_TYPE_UP";//触屏事件类型，抬起
	public final static String TOUCH_TYPE_MOVE="TOUCH_TYPE_MOVE";//触屏事件类型，移动
}
