/*
 * Touch drawing callbacks: start, sending points as a fastjson JSONArray, and a long press at
 * float coordinates.
 */
package org.valratro.palette.palette.listener;

import com.alibaba.fastjson.JSONArray;

public interface OnTouchDrawListener {

    void onStartDraw();

    void onSendDrawPoint(JSONArray toJSONString);

    void onLongClickListener(float mDownX, float mDownY);
}
