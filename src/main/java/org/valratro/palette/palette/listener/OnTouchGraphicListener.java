/*
 * Graphic touch callbacks; only the edit-mini one passes data, which is a Bitmap.
 */
package org.valratro.palette.palette.listener;

import android.graphics.Bitmap;

public interface OnTouchGraphicListener {

    void onLongClicked();

    void onDrawBlank();

    void onEditMini(Bitmap bitmap);

}
