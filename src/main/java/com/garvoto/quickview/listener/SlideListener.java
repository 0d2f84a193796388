/*
 * Callbacks reporting a fling, a move direction, and a selected position.
 */
package com.garvoto.quickview.listener;

public interface SlideListener {

    void onFlingAction(int position);

    void onMoveAction(int direction);
    
    void onMoveSelect(int position);
}
