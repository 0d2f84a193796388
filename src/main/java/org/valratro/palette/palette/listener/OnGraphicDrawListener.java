/*
 * Callbacks for a graphic drawing cycle: draw start, image loading that ends with either a Bitmap
 * or an error message, mini image data, and continuing.
 */
package org.valratro.palette.palette.listener;

import android.graphics.Bitmap;

public interface OnGraphicDrawListener {

    /**
     * 当连线结束的时候调用此方法启动重新取图程序
     */
    void onStartDraw();

    /**
     * 启动负责加载图片的程序
     */
    void onStartLoadImage();

    /**
     * 当图片加载完成时则调用此方法进行画图
     */
    void onLoadImageComplete(Bitmap bitmap);

    /**
     * 加载失败时的异常返回
     */
    void onLoadImageFailed(String msg);

    /**
     * 当接收到新图片的4字node数据
     */
    void onReceiveImageMini();

    void onContinue();

}
