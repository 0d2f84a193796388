/*
 * A single argument-free onStartDraw callback that passes no data.
 */
package org.valratro.palette.palette.listener;

public interface OnReceiveDrawListener {

    void onStartDraw();
}
