/*
 * Defines string tags naming draw sources and two int draw types, for overloaded onStartDraw
 * callbacks with or without a tag.
 */
package org.valratro.palette.palette.listener;

public interface OnPaletteControlListener {

    String FROM_SHOW_TOUCH_DRAW = "FROM_SHOW_TOUCH_DRAW";

    String FROM_GRAPHIC_DRAW = "FROM_GRAPHIC_DRAW";

    String FROM_EDITABLE_DRAW = "FROM_EDITABLE_DRAW";

    String FROM_TOUCH_DRAW = "FROM_TOUCH_DRAW";

    String FROM_RECEIVE_DRAW = "FROM_RECEIVE_DRAW";

    String FROM_SEND_DRAW = "FROM_SEND_DRAW";

    int DRAW_NORMAL = 0x0001;

    int DRAW_EDITABLE_IMG = 0x0002;

    void onStartDraw(int type);

    /**
     * This overload also carries a tag, and each FROM_ constant's value equals its own name.
     */
    void onStartDraw(int type,String tag);
}
