/*
 * Every instance shares the one ImageLoader of the library, set up by the first instance, and
 * keeps its own display options; the load overloads either display into an ImageView or fetch a
 * bitmap for a listener, whose callbacks wrap adapts to the library's interface.
 */
package com.garvoto.imageLoader.Inter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garvoto.imageLoader.UniversalImageLoader.Core.Assist.FailReason;
import com.garvoto.imageLoader.UniversalImageLoader.Core.Listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 异步图片加载: loads http(s) and file:// uris into image views or hands the bitmap to a listener,
 * through Universal-Image-Loader.
 */
public class AsyncImageLoader {
	public static final String SCHEME_FILE = "file";

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public AsyncImageLoader(Context context) {
		this(context, 0);
	}

	/**
	 * @param defaultResId	image shown while loading and when loading fails
	 */
	public AsyncImageLoader(Context context, int defaultResId) {
		// Initialised once per process with the application context; later instances keep that
		// configuration.
		mImageLoader = ImageLoader.getInstance();
		if (!mImageLoader.isInited()) {
			mImageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		// Every load of this instance caches in memory and on disk.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		// With 0 no placeholder is set; otherwise the same image also stands in for an empty uri.
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId)
					.showImageOnFail(defaultResId);
		}
		mOptions = builder.build();
	}

	public void load(String uri, ImageView view) {
		mImageLoader.displayImage(uri, view, mOptions);
	}

	public void load(String uri, ImageView view, ImageLoadingListener listener) {
		mImageLoader.displayImage(uri, view, mOptions, wrap(listener));
	}

	public void load(String uri, ImageLoadingListener listener) {
		mImageLoader.loadImage(uri, mOptions, wrap(listener));
	}

	private static com.nostra13.universalimageloader.core.listener.ImageLoadingListener wrap(
			final ImageLoadingListener listener) {
		// A null listener gives the library no listener, so loads run without callbacks.
		if (listener == null) {
			return null;
		}
		return new com.nostra13.universalimageloader.core.listener.ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				listener.onLoadingStarted(imageUri, view);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					com.nostra13.universalimageloader.core.assist.FailReason failReason) {
				// The library's reason becomes the name of its failure type plus its cause;
				// FailReason makes an exception from that name when the cause is null.
				listener.onLoadingFailed(imageUri, view,
						new FailReason(failReason.getType().name(), failReason.getCause()));
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				listener.onLoadingComplete(imageUri, view, loadedImage);
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				listener.onLoadingCancelled(imageUri, view);
			}
		};
	}
}
