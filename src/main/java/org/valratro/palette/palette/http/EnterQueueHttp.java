/*
 * Sends a POST with cookies enabled to the queue host's answerEnter path with width and height as
 * query values; no body is parsed, so only a non-200 code sets the error.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

/**
 * 进入排队接口 （TC）
 */
public class EnterQueueHttp extends BasicHttp{

    private final static String URL = "/TeacherCenterInterface/answerEnter?";
    /**
     * Both default to 0 when their setters are not called, and go into the URL as decimal text.
     */
    private int width;
    private int height;

    public EnterQueueHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    public void setWidth(int width){
        this.width = width;
    }

    public void setHeight(int height){
        this.height = height;
    }


    /**
     * Left empty because getTypeToken returns null, so BasicHttp never calls it.
     */
    @Override
    public void getGson(Object mObject) {

    }

    @Override
    public TypeToken getTypeToken() {
        return null;
    }

    @Override
    public String getDataTab() {
        return null;
    }

    @Override
    public String getHttpUrl() {
        return mContext.getString(R.string.http) + Globals.QUEUE_HOST + URL + "&width="+width+"&height="+height;
    }
    @Override
    public boolean isPostMode() {
        return true;
    }

    @Override
    public boolean isCookieMode() {
        return true;
    }

    @Override
    public boolean isGetCookieMode() {
        return false;
    }
}
