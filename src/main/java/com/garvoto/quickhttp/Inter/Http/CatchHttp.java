/*
 * Base for requests that call openCatchUrl at construction and hand the raw response string to
 * parseData.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

/**
 * 缓存文件请求网络抽象类
 *
 */
public abstract class CatchHttp extends HttpBase {

    public CatchHttp(Context mContext) {
        // Passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public CatchHttp(Context mContext, HttpEnd mHttpEnd) {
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
    public abstract String getHttpUrl();
}
