/*
 * Base for requests that call openCatchUrl at construction, send the files returned by getSendFile
 * and parse the response as a raw string.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.File;
import java.util.Map;

/**
 * post文件请求网络抽象类
 *
 */
public abstract class CatchPostHttp extends HttpBase {

    public CatchPostHttp(Context mContext) {
        // Passes a null HttpEnd to the full constructor.
        this(mContext, null);
    }

    public CatchPostHttp(Context mContext, HttpEnd mHttpEnd) {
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

    @Override
    public abstract Map<String, File> getSendFile();
}
