package com.garvoto.imageLoader.UniversalImageLoader.Core.Process;

import android.graphics.Bitmap;

/**
 * 用于图片处理的接口
 */


public interface BitmapProcessor {
	
	/**
	 *图片的处理接口 
	 */
	 public Bitmap process(Bitmap bitmap);
}
