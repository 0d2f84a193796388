/*
 * Base for requests that receive the response as a JSONObject and supply a fixed key, with no
 * cache, cookie or web-service mode switched on in the constructor.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.json.JSONObject;

/**
 * 保存返回得数据
 *
 */
public abstract class JsonFixedHttp extends HttpBase {

    public JsonFixedHttp(Context mContext) {
        this(mContext, null);
    }

    public JsonFixedHttp(Context mContext, HttpEnd mHttpEnd) {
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
    public abstract String getFixedKey();

    @Override
    public abstract String getHttpUrl();
}
