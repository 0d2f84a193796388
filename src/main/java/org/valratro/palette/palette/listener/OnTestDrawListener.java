/*
 * Single callback that passes the canvas width and height as ints.
 */
package org.valratro.palette.palette.listener;

public interface OnTestDrawListener {

    void onRefreshCanvasInfo(int mCanvasWidth, int mCanvasHeight);

}
