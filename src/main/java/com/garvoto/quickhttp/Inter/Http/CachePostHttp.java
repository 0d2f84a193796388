/*
 * Base for JSON requests that also send files from getSendFile and enable file caching in the
 * constructor with the class from regCacheFile.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.garvoto.quickhttp.Inter.HttpBase;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 缓存文件请求网络抽象类
 *
 */
public abstract class CachePostHttp extends HttpBase {

    public CachePostHttp(Context mContext) {
        this(mContext, null);
    }

    public CachePostHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        // regCacheFile runs during construction, before subclass field initializers, so it should
        // return a constant class.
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

    @Override
    public abstract Map<String, File> getSendFile();

    /**
     * 注册获取缓存文件
     * @return 缓存文件
     */
    public abstract Class regCacheFile();
}
