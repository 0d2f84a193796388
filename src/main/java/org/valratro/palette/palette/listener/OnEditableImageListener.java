/*
 * Reports the current canvas size and the raw image size together in one call.
 */
package org.valratro.palette.palette.listener;

/**
 * 画板向控制栏回调事件
 */

public interface OnEditableImageListener {
    void onEditableImageChanged(int canvasWidth,int canvasHeight,int rawWidth,int rawHeight);
}
