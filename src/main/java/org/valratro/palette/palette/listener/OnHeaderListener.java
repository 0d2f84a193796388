/*
 * Tag constants 0, 1 and 2 name the left, middle and right header positions.
 */
package org.valratro.palette.palette.listener;

/**
 * 返回首页控制的回调
 */

public interface OnHeaderListener {

    int HEADER_LEFT = 0;

    int HEADER_MID = 1;

    int HEADER_RIGHT = 2;

    void onHeaderClicked(int tag);
}
