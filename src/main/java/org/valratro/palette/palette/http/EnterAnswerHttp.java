/*
 * Sends a POST with cookies enabled to the queue host's answerAgree path, passing the room set
 * through setRoom; only the response code is checked, since no type token is returned and getGson
 * is never called.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

public class EnterAnswerHttp extends BasicHttp {

    private final static String URL = "/TeacherCenterInterface/answerAgree?";

    /**
     * Appended to the URL as given; if setRoom is not called, the text null is appended.
     */
    private String room;
    public EnterAnswerHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    public void setRoom(String room){
        this.room = room;
    }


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
