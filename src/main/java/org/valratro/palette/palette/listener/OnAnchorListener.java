/*
 * Single callback that delivers a refreshed anchor position as an Android Point.
 */
package org.valratro.palette.palette.listener;

import android.graphics.Point;

public interface OnAnchorListener {

    void onAnchorRefreshed(Point point);
}
