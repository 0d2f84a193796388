/*
 * Base for JSON requests that enable file caching in the constructor, using the class from
 * regCacheFile, and leave parsing and the URL to subclasses.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.json.JSONObject;

/**
 * 缓存文件请求网络抽象类
 *
 */
public abstract class CacheHttp extends HttpBase {

    public CacheHttp(Context mContext) {
        this(mContext, null);
    }

    public CacheHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        // regCacheFile runs before subclass fields are initialized, so it should not depend on
        // them.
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
    public abstract String getHttpUrl();

    /**
     * 注册获取缓存文件
     * @return 缓存文件
     */
    public abstract Class regCacheFile();
}
