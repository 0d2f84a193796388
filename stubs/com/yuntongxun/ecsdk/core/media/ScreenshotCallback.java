/*
 * Stand-in for the Yuntongxun SDK's video screenshot callback (used by a committed notifier only).
 */
package com.yuntongxun.ecsdk.core.media;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface ScreenshotCallback {
    void onScreenshot(Bitmap bitmap, Rect rect);
}
