/*
 * Eraser phases down, move and up are the values 1 to 3, sent along with the screen coordinates.
 */
package org.valratro.palette.palette.listener;

public interface OnSendDrawListener {

    int DRAW_ERASER_DOWN = 0x0001;

    int DRAW_ERASER_MOVE = 0x0002;

    int DRAW_ERASER_UP = 0x0003;

    void onStartDraw();

    void onDrawEraser(float screenX,float screenY,int type);
}
