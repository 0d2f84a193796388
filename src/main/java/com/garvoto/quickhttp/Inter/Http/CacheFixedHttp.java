/*
 * Base for JSON requests that supply a fixed key and turn on file caching at construction with the
 * class returned by regCacheFile.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.json.JSONObject;

/**
 * 缓存文件请求网络抽象类，<br/>
 * 二次进来使用缓存
 *
 */
public abstract class CacheFixedHttp extends HttpBase {

    public CacheFixedHttp(Context mContext) {
        this(mContext, null);
    }

    public CacheFixedHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        // regCacheFile is called during superclass construction, before subclass fields are
        // initialized, so it should return a class literal.
        openCacheFileState(regCacheFile());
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

    /**
     * 注册获取缓存文件
     * @return 缓存文件
     */
    public abstract Class regCacheFile();
}
