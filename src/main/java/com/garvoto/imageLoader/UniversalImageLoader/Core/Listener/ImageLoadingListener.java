/*
 * Callbacks AsyncImageLoader relays from the image library for a load; a failure arrives as this
 * package's FailReason, not the library's.
 */
package com.garvoto.imageLoader.UniversalImageLoader.Core.Listener;

import android.graphics.Bitmap;
import android.view.View;

import com.garvoto.imageLoader.UniversalImageLoader.Core.Assist.FailReason;

/**
 * 图片加载过程的回调, called on the UI thread.
 */
public interface ImageLoadingListener {

	void onLoadingStarted(String imageUri, View view);

	void onLoadingFailed(String imageUri, View view, FailReason failReason);

	void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageUri, View view);
}
