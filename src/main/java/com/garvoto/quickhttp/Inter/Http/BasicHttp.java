/*
 * Turns a JSON response into a typed object and builds the request's parameter key for HttpBase
 * subclasses. The constructor switches on cookie sending, cookie reading and file caching
 * according to the subclass's mode flags. getFixedKey joins the page parameter, using mCp, and
 * mParams into a query fragment. parseData refreshes mCp and the other paging counters from the
 * object getJSONPage returns. It then walks from the root to the data node named by getDataKey,
 * deserializes that node with Gson into the getTypeToken type, and passes the result to getGson. A
 * missing key or a type mismatch ends the parse in the catch block, so getGson is not called for
 * that response.
 */
package com.garvoto.quickhttp.Inter.Http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickhttp.Inter.HttpProcess;
import com.garvoto.quickhttp.Inter.RerviceHttp;

import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * http 请求解析
 * Json
 */
public abstract class BasicHttp extends JsonHttp {

    /**
     * 参数
     */
    public HashMap<String, Object> mParams = new HashMap<String, Object>();

    /**
     * The mode flags are abstract calls made while the superclass is still being built, so
     * implementations run before the subclass's own field initializers and should return constants
     * rather than read instance fields.
     */
    public BasicHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        if (isCookieMode()) {
            openCookie();
        }
        if (isGetCookieMode()) {
            openGetCookie();
        }
        if (isCacheMode()) {
            openCacheFileState(getClass(), 0);
        }
    }

    @Override
    public Map<String, File> getSendFile() {
        // Post mode gets an empty, mutable map for subclasses to fill; any other mode returns
        // null.
        return isPostMode() ? new HashMap<String, File>() : null;
    }

    /**
     * Each pair is prefixed with '&' and the page pair comes first, e.g. page key "page", mCp 2
     * and mParams {id=5} give "&page=2&id=5"; values use their toString form and pair order
     * follows HashMap iteration.
     */
    @Override
    public String getFixedKey() {
        String mParams = "";
        String mPageKey = "";
        BasicHttpData mDataKey = getDataKey();
        if (mDataKey != null) {
            mPageKey = mDataKey.mPageParams;
        }
        // An empty page key, or a null getDataKey, leaves the page number out.
        if (!MyTextUtils.isEmpty(mPageKey)) {
            mParams += ("&" + mPageKey + "=" + mCp);
        }

        Iterator<Map.Entry<String, Object>> iter = this.mParams.entrySet()
                .iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            String key = entry.getKey();
            Object val = entry.getValue();
            mParams += ("&" + key + "=" + val);
        }
        return mParams;
    }

    /**
     * 设置请求参数
     *
     * @param mParams
     */
    public void setParams(HashMap<String, Object> mParams) {
        // Replaces the whole map rather than merging, so later getFixedKey calls see only the new
        // entries.
        this.mParams = mParams;
    }

    /**
     * 重写网络解析的数据
     *
     * @param jsonObject 请求的数据
     */
    @Override
    public void parseData(JSONObject jsonObject) {
        if (!isParseState()) {
            return;
        }
        BasicHttpData mDataKey = getDataKey();
        if (mDataKey == null) {
            return;
        }
        TypeToken mToken = getTypeToken();
        if (mToken == null) {
            return;
        }
        Type mType = mToken.getType();

        // Only a parameterized type such as List<Foo> is read as a JSON array; arrays, type
        // variables and plain classes are read as a JSON object.
        boolean isArray = false;
        if (mType instanceof ParameterizedType) {
            isArray = true;
        } else if (mType instanceof GenericArrayType) {

        } else if (mType instanceof TypeVariable) {

        } else {

        }

        String defaultTab = mDataKey.mDataKey;
        String tabs = mDataKey.mDivDataKey;
        try {
            // Counters are overwritten only for keys that are set, so a null page object or an
            // empty key keeps the previous mTotal, mAp and mCp.
            JSONObject mPage = getJSONPage(jsonObject);
            if(mPage != null){
                String mTotalKey = mDataKey.mTotalKey;
                String mApKey = mDataKey.mApKey;
                String mCpKey = mDataKey.mCpKey;

                if (!MyTextUtils.isEmpty(mTotalKey)) {
                    mTotal = jsonToInt(mPage, mTotalKey);
                }
                if (!MyTextUtils.isEmpty(mApKey)) {
                    mAp = jsonToInt(mPage, mApKey);
                }
                if (!MyTextUtils.isEmpty(mCpKey)) {
                    mCp = jsonToInt(mPage, mCpKey);
                }

            }

            Object jsonArray = null;
            // With no nested key the array sits directly under mDataKey; with one, mDataKey holds
            // an object and the array is one level deeper, e.g. keys "data" and "list" read
            // root.data.list.
            if (isArray) {
                if (MyTextUtils.isEmpty(tabs)) {
                    jsonArray = jsonObject.getJSONArray(defaultTab);
                } else {
                    jsonArray = jsonObject.getJSONObject(defaultTab);
                }
            } else {
                jsonArray = jsonObject.getJSONObject(defaultTab);
            }

            if (!MyTextUtils.isEmpty(tabs)) {
                if (isArray) {
                    jsonArray = ((JSONObject) jsonArray).getJSONArray(tabs);
                } else {
                    jsonArray = ((JSONObject) jsonArray).getJSONObject(tabs);
                }
            }
            // The selected node is written back to text so Gson can parse it into mType.
            Object object = getObject(jsonArray.toString(), mType);
            getGson(object);
        } catch (Exception e) {
            MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());
            e.printStackTrace();
        }

    }

    public Object getObject(String json, Type mType) {
        return new Gson().fromJson(json, mType);
    }

    public abstract void parseDivData(JSONObject jsonObject);

    public abstract boolean isParseState();

    public abstract BasicHttpData getDataKey();

    public abstract void getGson(Object object);

    public abstract JSONObject getJSONPage(JSONObject object);

    /**
     * 解析的数据类型
     *
     * @return TypeToken 的实例对象
     */
    public abstract TypeToken getTypeToken();

    @Override
    public abstract HttpProcess getProcess();

    @Override
    public abstract String getHttpUrl();

    public abstract boolean isPostMode();

    public abstract boolean isCookieMode();

    public abstract boolean isGetCookieMode();

    public abstract boolean isCacheMode();
}
