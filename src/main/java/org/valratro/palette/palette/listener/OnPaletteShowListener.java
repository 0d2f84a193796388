/*
 * Palette display callbacks. Tool and canvas selection pass an int, while the back, info, blank,
 * left/right navigation, edit, delete and exit actions pass nothing.
 */
package org.valratro.palette.palette.listener;

public interface OnPaletteShowListener {

    void onToolsSelected(int tag);

    void onPaletteCanvasSelected(int index);

    void onToolsBackClicked();

    void onCanvasBackClicked();

    void onCanvasInfoClicked();

    void onBlankClicked();

    void onCanvasSelectLeft();

    void onCanvasSelectRight();

    void onExitAnswer();

    void onEditContinue();

    void onEditMini();

    void onEditClose();

    void onDeleteFont();

    void onExitTouch();

}
