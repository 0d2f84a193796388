/*
 * Base for JSON HTTP requests: the response string becomes a JSONObject, is checked for code 200,
 * narrowed to its "data" node and an optional child named by getDataTab, and converted by Gson
 * into the type from getTypeToken, which is handed to getGson. PAGENUM drives both the start/count
 * query and the page count taken from a "total" field. A failed step leaves a message in mErrorMsg
 * instead of throwing.
 */
package org.valratro.qiniuyun.http;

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
 * 网络请求基类
 * 
 * @see org.valratro.qiniuyun.http.Globals
 */
public abstract class BasicHttp extends CatchHttp {
	/**
	 * Page size, read at call time by getFixedKey and by the page-count step in parseData.
	 */
	public int PAGENUM = 12;
	
	private static final String TAG = "BasicHttp";
	
	public static final String DATA_KEY = "data";
	
	public void setPageNumber(int pageNum){
		PAGENUM = pageNum;
	}
	
	/**
	 * isCookieMode and isGetCookieMode are called here, before subclass field initializers have
	 * run, so their overrides must not depend on subclass fields.
	 */
	public BasicHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		if (isCookieMode()) {
			openCookie();
		}
		if(isGetCookieMode()){
			openGetCookie();
		}
		super.openHttpResponse();
		LogUtil.d(TAG, "=========>>>BaseGlobals.cookie");
		// Globals.cookies is saved only when nothing is stored yet, so an existing stored cookie
		// is kept.
		if (!MyTextUtils.isEmpty(Globals.cookies)&&MyTextUtils.isEmpty(RerviceHttp.getCookie(mContext))) {
			RerviceHttp.saveCookie(mContext, Globals.cookies);
			LogUtil.d(TAG, "=========>>>cookie");
		}
	}
	
	@Override
	public abstract String getHttpUrl();

	public abstract boolean isCookieMode();
	
	public abstract boolean isGetCookieMode();

	public abstract boolean isPostMode();
	
	public abstract String getDataTab();
	
	@Override
	public Map<String, File> getSendFile() {
		if (isPostMode()) {
			return new HashMap<String, File>();
		}
		return null;
	}

	public abstract void getGson(Object object);

	public abstract TypeToken getTypeToken();

	/**
	 * 将服务器返回的字符串解析为JSON,返回为空或为"false"时提示检查网络连接
	 */
	@Override
	public void parseData(String result) {
		if (MyTextUtils.isEmpty(result)||result.equals("false")) {
			mErrorMsg = "检查网络连接";
			return;
		}

		JSONObject jsonObject;
		try {
			// Clears any message left by an earlier parse; later steps set it again on failure.
			mErrorMsg = "";
			jsonObject = new JSONObject(result);
			parseData(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
			mErrorMsg = "检查网络连接";
		}
	}
	
	/**
	 * 固定的查询条件,这里是分页参数
	 * @return 分页的起始位置和每页数量
	 */
	@Override
	public String getFixedKey() {
		// An mCp of 1 gives start=0; with mCp 3 and PAGENUM 12 the result is "&start=24&count=12".
		return "&start=" + (mCp - 1) * PAGENUM + "&count=" + PAGENUM;
	}
	
	@Override
	public void parseData(JSONObject json) {
		int code;
		try {
			// If "code" can't be read, the exception is only logged and parsing goes on as if the
			// response succeeded.
			code = jsonToInt(json, "code");
			if (code != 200) {
				mErrorMsg = jsonToString(json, "desc");
				return;
			}
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());
			e.printStackTrace();
		}

		if (getTypeToken() == null) {
			return;
		}
		Type type = getTypeToken().getType();

		boolean isList = false;
		// Any parameterized type, such as List<Bean>, is read from a JSON array; array types, type
		// variables and plain classes are read from a JSON object.
		if (type instanceof ParameterizedType) {
			// 参数化类型
			isList = true;
		} else if (type instanceof GenericArrayType) {
			// 泛型
			isList = false;
		} else if (type instanceof TypeVariable) {
			// 类型变量
		} else {
			// 普通类
		}

		String tabs = getDataTab();
		try {
			JSONObject jsonObject = null;
			JSONArray jsonArray = null;

			if (isList && MyTextUtils.isEmpty(tabs)) {
				// List<Bean>内容获取方法
				jsonArray = json.getJSONArray("data");
			} else {
				// data内容获取方法:如果有total字段则计算总页数
				jsonObject = json.getJSONObject("data");
				if (!jsonObject.isNull("total")) {
					mTotal = jsonToInt(jsonObject, "total");
					// Rounds up: a total of 25 with PAGENUM 12 gives 2 + 1 = 3 pages.
					mAp = (mTotal/PAGENUM) + ((mTotal%PAGENUM>0)?1:0);
				}
			}

			// Bean内容获取方法
			if (!MyTextUtils.isEmpty(tabs)) {
				// With a tab, the array or object sits under that key inside the "data" object
				// rather than being "data" itself.
				if (isList) {
					jsonArray = jsonObject.getJSONArray(tabs);
				} else {
					jsonObject = jsonObject.getJSONObject(tabs);
				}
			}

			// Bean类
			Object object = getObject(isList ? jsonArray.toString() : jsonObject.toString(), type);
			getGson(object);
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());
			e.printStackTrace();
			mErrorMsg = "检查网络连接";
		}

	}

	// 用于处理List和Bean类的解析
	private static Object getObject(String json, Type type) {
		return new Gson().fromJson(json, type);
	}

	@Override
	public HttpProcess getProcess() {
		return null;
	}
}
