/*
 * Reads the queue status with a cookie-enabled POST to the queue host's answerStatus path and
 * stores the parsed GetAnswerStatusBase in mBase.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;
import org.valratro.palette.palette.http.base.GetAnswerStatusBase;

/**
 * 判断当前队列状态
 */
public class GetAnswerStatusHttp extends BasicHttp {

    private final static String URL = "/TeacherCenterInterface/answerStatus?";

    public GetAnswerStatusHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    /**
     * Replaced, not updated, by getGson; until a good parse it holds a default instance, and a
     * non-200 code or parse error leaves it unchanged.
     */
    public GetAnswerStatusBase mBase = new GetAnswerStatusBase();

    @Override
    public void getGson(Object mObject) {
        mBase = (GetAnswerStatusBase) mObject;
    }

    @Override
    public TypeToken getTypeToken() {
        // Not parameterized, so data is read as an object.
        return new TypeToken<GetAnswerStatusBase>() {
        };
    }

    @Override
    public String getDataTab() {
        return null;
    }

    @Override
    public String getHttpUrl() {
        return mContext.getString(R.string.http) + Globals.QUEUE_HOST + URL;
    }
    @Override
    public boolean isPostMode() { return true;}

    @Override
    public boolean isCookieMode() {
        return true;
    }

    @Override
    public boolean isGetCookieMode() {
        return false;
    }
}
