/*
 * Base for requests that call openCatchUrl at construction, receive the response as a raw string
 * and supply a fixed key.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

/**
 * 缓存文件请求网络抽象类，<br/>
 * 二次进来使用缓存
 *
 */
public abstract class CatchFixedHttp extends HttpBase {

    public CatchFixedHttp(Context mContext) {
        // The one-argument form passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public CatchFixedHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        openCatchUrl();
    }

    /**
     * 重写网络解析的数据
     *
     * @param data 请求的数据
     */
    @Override
    public abstract void parseData(String data);

    @Override
    public abstract String getFixedKey();

    @Override
    public abstract String getHttpUrl();
}
