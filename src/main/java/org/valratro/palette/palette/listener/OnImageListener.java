/*
 * Single callback that delivers a loaded Android Bitmap to the implementer.
 */
package org.valratro.palette.palette.listener;

import android.graphics.Bitmap;

public interface OnImageListener {

    void onImageloaded(Bitmap bitmap);
}
