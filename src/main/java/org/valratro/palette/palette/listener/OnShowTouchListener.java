/*
 * Touch display callbacks that carry int offsets or positions for anchor refresh, blank touches
 * and back touches.
 */
package org.valratro.palette.palette.listener;

public interface OnShowTouchListener {

    void onStartDraw();

    void onRefreshAnchor(int offsetX,int offsetY);

    void onReceiveBlank(int x,int y);

    void onReceiveBack(int x,int y);

    void onReceiveCloseTouch();
}
