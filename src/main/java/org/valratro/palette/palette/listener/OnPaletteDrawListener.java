/*
 * Callbacks from the palette drawing surface for image loading results, new mini image data,
 * canvas size changes, anchor refreshes and long presses.
 */
package org.valratro.palette.palette.listener;

import android.graphics.Bitmap;
import android.graphics.Point;

/**
 * Shares the onContinue, onStartLoadImage, onLoadImageComplete, onLoadImageFailed and
 * onReceiveImageMini signatures with OnGraphicDrawListener, so one class can implement both.
 */
public interface OnPaletteDrawListener {

    /**
     * 当连线结束的时候调用此方法启动重新取图程序
     */
    void onContinue();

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

    /**
     * 当画板大小改变或拖动
     * @param canvasWidth :画板当前的宽度
     * @param canvasHeight :画板当前的高度
     */
    void onUpdateCanvasInfo(int canvasWidth,int canvasHeight);

    /**
     * 更新锚点信息
     */
    void onAnchorRefreshed(Point point);

    /**
     * 长按屏幕
     */
    void onLongClicked();
}
