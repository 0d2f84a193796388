/*
 * Base for requests that receive the response as a JSONObject and supply only the URL, with no
 * extra mode switched on at construction; BasicHttp builds on it.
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
public abstract class JsonHttp extends HttpBase {

    public JsonHttp(Context mContext) {
        this(mContext, null);
    }

    public JsonHttp(Context mContext, HttpEnd mHttpEnd) {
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
}
