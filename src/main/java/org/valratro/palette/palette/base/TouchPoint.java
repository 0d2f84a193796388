/*
 * Pairs a touch type string with the point where it occurred. Both are set only in the constructor
 * and read through getters.
 */
package org.valratro.palette.palette.base;

import android.graphics.Point;

public class TouchPoint {
	private String touchType;//ACTION_DOWN,ACTION_UP，触屏类型
	private Point point;//触屏点
	
	public TouchPoint(String touchType, Point point) {
		super();
		this.touchType = touchType;
		this.point = point;
	}

	public Point getPoint() {
		return point;
	}

	public String getTouchType() {
		return touchType;
	}
}
