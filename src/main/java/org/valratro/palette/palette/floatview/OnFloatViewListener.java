package org.valratro.palette.palette.floatview;

import android.graphics.Point;

/**
 * 浮窗view的事件监听
 */
public interface OnFloatViewListener {
    /**
     * 锚点浮窗点击或位置变化时回调当前坐标
     */
    void onFloatClicked(Point currentPoint);

    /**
     * 工具浮窗被点击
     */
    void onFloatClicked();
}
