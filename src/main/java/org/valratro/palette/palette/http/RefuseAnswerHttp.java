/*
 * Sends a cookie-enabled POST to the queue host's answerDecline path for the room given through
 * setRoom; no data is parsed, so only a non-200 code sets the error.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

/**
 * 拒绝评价申请(TC)
 */
public class RefuseAnswerHttp extends BasicHttp {
    private final static String URL = "/TeacherCenterInterface/answerDecline?";

    /**
     * Appended to the URL as given; an unset room yields the text null.
     */
    private String room;
    public RefuseAnswerHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    public void setRoom(String room){
        this.room = room;
    }

    /**
     * Not reached, since the type token is null.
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
        return mContext.getString(R.string.http) + Globals.QUEUE_HOST + URL +"&room="+room;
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
