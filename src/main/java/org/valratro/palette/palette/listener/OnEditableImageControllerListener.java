/*
 * One argument-free callback that passes no data to the implementer.
 */
package org.valratro.palette.palette.listener;

/**
 * 回调事件，当控制进入绘图板启动画图事件
 */

public interface OnEditableImageControllerListener {

    void onStartDraw();
}
