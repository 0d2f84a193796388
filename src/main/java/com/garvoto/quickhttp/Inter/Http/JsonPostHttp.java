/*
 * Base for requests that send the files returned by getSendFile and receive the response as a
 * JSONObject, with no extra mode switched on at construction.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public abstract class JsonPostHttp extends HttpBase {

    public JsonPostHttp(Context mContext) {
        // Passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public JsonPostHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

    /**
     * 重写网络解析的数据
     *
     * @param jsonObject 请求的数据
     */
    @Override
    public abstract void parseData(JSONObject jsonObject);

    @Override
    public abstract String getHttpUrl();

    @Override
    public abstract Map<String, File> getSendFile();
}
