/*
 * Runnable that passes one captured bitmap and its rectangle to a screenshot callback supplied at
 * construction; unlike the other notifiers, it logs nothing after delivery.
 */
package com.yuntongxun.ecsdk.core.voip;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.yuntongxun.ecsdk.core.media.ScreenshotCallback;

/**
 * Screenshot回调
 */
final class ScreenshotNotifier implements Runnable {
	final VoIPCallbackDispatcher dispatcher;
	private final ScreenshotCallback listener;
	private final Bitmap bitmap;
	private final Rect rect;
	
	ScreenshotNotifier(VoIPCallbackDispatcher dispatcher, ScreenshotCallback listener, Bitmap screenshot, Rect rect) {
		this.dispatcher = dispatcher;
		this.listener = listener;
		this.bitmap = screenshot;
		this.rect = rect;
	}

	@Override
	public final void run() {
		// The bitmap and rect are handed over exactly as stored.
		listener.onScreenshot(bitmap, rect);
	}
}
