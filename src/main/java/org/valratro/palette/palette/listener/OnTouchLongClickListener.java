/*
 * Single callback that passes the float x and y of the down position for a long press.
 */
package org.valratro.palette.palette.listener;

public interface OnTouchLongClickListener {

    void onTouchLongClickListener(float mDownX, float mDownY);
}
