/*
 * Declares tool ids 1 to 6, written in hex, and one callback taking an int tool tag.
 */
package org.valratro.palette.palette.listener;

public interface OnPaletteToolsListener {

    int TOOLS_TOUCH = 0x0001;

    int TOOLS_HIGH_LIGHT = 0x0002;

    int TOOLS_ERASER = 0x0003;

    int TOOLS_PEN = 0x0004;

    int TOOLS_UPLOAD = 0x0005;

    int TOOLS_ADD_CANVAS = 0x0006;

    void onToolsSelected(int tag);
}
