/*
 * Single callback that reports which palette canvas was selected, by integer index.
 */
package org.valratro.palette.palette.listener;

public interface OnPaletteCanvasListener {

    void onPaletteCanvasSelected(int index);
}
