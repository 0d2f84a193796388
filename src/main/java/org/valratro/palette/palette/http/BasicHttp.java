/*
 * Base for the app's request classes on top of CatchHttp: each subclass supplies a URL, a POST
 * flag, cookie flags, a Gson TypeToken, an optional nested key and a getGson callback. The
 * constructor applies the cookie flags and seeds the stored cookie from Globals.cookie. A response
 * string goes through parseData(String), which builds a JSONObject and hands it to
 * parseData(JSONObject). That method checks code, picks the data object or array, optionally
 * descends into the getDataTab key, converts it with Gson and passes the result to getGson.
 * Failures are recorded in mErrorMsg, while mCp, PAGENUM and mAp carry the paging values.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.Http.CatchHttp;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickhttp.Inter.HttpProcess;
import com.garvoto.quickhttp.Inter.RerviceHttp;

import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.valratro.baseutil.LogUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础接口
 */
public abstract class BasicHttp extends CatchHttp {

    private static final String TAG="BasicHttp";

    /**
     * Key of the payload in each response; parseData reads it either as an array or as an object.
     */
    public static final String DATA_KEY = "data";

    //获取返回列表数据的数量
    public int PAGENUM = 12;

    /**
     * Changes the page size used by both getFixedKey and the mAp page count, so set it before the
     * request and its parse so both agree.
     */
    public void setPageNumber(int PAGENUM){
        this.PAGENUM = PAGENUM;
    }

    /**
     * 根据模式开启cookie，并在本地无cookie时写入全局cookie
     */
    public BasicHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
        // The mode methods are called here, before subclass field initializers run, so overrides
        // must return values that do not depend on subclass fields, as the constant overrides here
        // do.
        if(isCookieMode()){
            openCookie();
        }
        if(isGetCookieMode()){
            openGetCookie();
        }
        openHttpResponse();
        // Logs only whether a cookie is stored, never its value.
        LogUtil.d(TAG, "=========>>>cookie set: "+ !MyTextUtils.isEmpty(RerviceHttp.getCookie(mContext)));
        // Globals.cookie is copied in only when the context has no stored cookie, so an existing
        // stored cookie is never overwritten.
        if(!MyTextUtils.isEmpty(Globals.cookie) && MyTextUtils.isEmpty(RerviceHttp.getCookie(mContext))){
            RerviceHttp.saveCookie(mContext, Globals.cookie);
            LogUtil.d(TAG, "=========>>>cookie set: "+ !MyTextUtils.isEmpty(RerviceHttp.getCookie(mContext)));
            LogUtil.d(TAG, "=========>>>global cookie set: "+ !MyTextUtils.isEmpty(Globals.cookie));
        }
    }

    /**
     * 返回一个boolean值用以判断接口请求是否为post模式<br>
     * true表示post模式<br>
     * false表示非post模式
     */
    public abstract boolean isPostMode();

    /**
     * 返回一个boolean值用以判断是否开启cookie模式
     */
    public abstract boolean isCookieMode();
    /**
     * 返回一个boolean值用以判断是否是获取cookie
     */
    public abstract boolean isGetCookieMode();

    /**
     * 添加支持发送文件上传功能
     */
    @Override
    public Map<String, File> getSendFile() {
        // POST requests get a new empty map that can accept files; other modes return null.
        if (isPostMode()) {
            return new HashMap<String, File>();
        } else {
            return null;
        }
    }


    @Override
    public void parseData(String result) {

        // A null or empty body, or the literal text false, counts as a failed request and gets the
        // fallback message without any parsing.
        if (!MyTextUtils.isEmpty(result) && !result.equals("false")) {
            try {
                // Cleared first so a good parse leaves no message from an earlier call;
                // parseData(JSONObject) may set it again.
                mErrorMsg = "";
                JSONObject jsonObject = new JSONObject(result);
                parseData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                mErrorMsg = "请检查网络连接";
            }
        } else {
            mErrorMsg = "请检查网络连接";
        }

    }

    @Override
    public String getFixedKey() {
        // The offset comes from the 1-based page mCp: with mCp 3 and PAGENUM 12 this gives
        // &start=24&count=12, and mCp 1 gives start 0.
        return "&start=" + (mCp - 1) * PAGENUM + "&count=" + PAGENUM;
    }

    @Override
    public HttpProcess getProcess() {
        return null;
    }

    /**
     * 拿到解析后的实体bean
     */
    public abstract void getGson(Object mObject);

    /**
     * 获取解析类型<br>
     * 返回null时不解析data
     */
    public abstract TypeToken getTypeToken();

    /**
     * 设置bean实体中的数据字段对应的key
     *
     * @return 得到jsonobject中的key
     */
    public abstract String getDataTab();

    @Override
    public abstract String getHttpUrl();

    @Override
    public void parseData(JSONObject jsonObject) {

        try {
            // Any code other than 200 stores desc as the error and skips data parsing; if reading
            // code throws, the exception is only logged and parsing goes on.
            if (jsonToInt(jsonObject, "code") != 200) {
                mErrorMsg = jsonToString(jsonObject, "desc");
                return;
            }
        } catch (Exception e) {
            MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());
            e.printStackTrace();
        }

        // Subclasses returning null get only the code check above, and their getGson is not
        // called.
        if (getTypeToken() != null) {

            Type mType = getTypeToken().getType();
            boolean isArray = false;
            // Any parameterized type, such as ArrayList<OptionsBase>, is treated as a JSON array;
            // a plain class takes the object path.
            if (mType instanceof ParameterizedType) {
                isArray = true;
            } else if (mType instanceof GenericArrayType) {
            } else if (mType instanceof TypeVariable) {
            }
            String tabs = getDataTab();

            try {
                JSONObject mObjectJson = null;
                JSONArray mArrayJson = null;
                // 判断当前的json是对象还是对象数组
                if (isArray && MyTextUtils.isEmpty(tabs)) {
                    // Array type with no nested key: data itself is the array.
                    mArrayJson = jsonObject.getJSONArray(DATA_KEY);
                } else {
                    mObjectJson = jsonObject.getJSONObject(DATA_KEY);
                    // When data carries total, mAp becomes the page count by ceiling division:
                    // total 25 with PAGENUM 12 gives 2 + 1 = 3, total 24 gives 2, total 0 gives 0.
                    if (!mObjectJson.isNull("total")) {
                        mTotal = jsonToInt(mObjectJson, "total");
                        mAp = mTotal / PAGENUM
                                + (mTotal % PAGENUM > 0 ? 1 : 0);
                    }
                }

                // 判断字段是否是数组类型对象还是非数组对象
                if (!MyTextUtils.isEmpty(tabs)) {
                    // With a nested key, an array type reads the list from data[tabs] and drops
                    // the object so the array branch below is used; otherwise the nested object
                    // replaces data.
                    if (isArray) {
                        mArrayJson = mObjectJson.getJSONArray(tabs);
                        mObjectJson = null;
                    } else {
                        mObjectJson = mObjectJson.getJSONObject(tabs);
                    }
                }

                // 得到对应实体类
                Object mObject = null;
                // Exactly one of the two is non-null here, so this check selects the Gson input.
                if (null != mObjectJson) {
                    mObject = getObject(mObjectJson.toString(), mType);
                } else {
                    mObject = getObject(mArrayJson.toString(), mType);
                }

                // Reached only when every lookup succeeds. A missing key or a Gson failure is
                // logged, skips getGson and is reported as an error.
                getGson(mObject);
            } catch (Exception e) {
                MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());
                e.printStackTrace();
                mErrorMsg = "请检查网络连接";
            }

        }

    }

    /**
     * A new Gson instance per call converts the JSON text to the requested type; the result is
     * returned as Object and cast by each getGson.
     */
    private static Object getObject(String json, Type type) {
        return new Gson().fromJson(json, type);
    }

}
