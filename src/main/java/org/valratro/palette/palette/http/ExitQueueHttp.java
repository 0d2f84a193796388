/*
 * Sends a POST with cookies enabled to the queue host's answerLeave path with no query values; the
 * response only goes through the code check.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

/**
 * 退出排队接口(TC)
 */
public class ExitQueueHttp extends BasicHttp {

    private final static String URL = "/TeacherCenterInterface/answerLeave?";

    /**
     * The constructor still copies Globals.cookie into the stored cookie when none is stored.
     */
    public ExitQueueHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    /**
     * Never called, because getTypeToken returns null.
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
        // No parameters follow the trailing question mark.
        return mContext.getString(R.string.http) + Globals.QUEUE_HOST + URL ;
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
