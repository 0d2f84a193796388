/*
 * Base for JSON requests: subclasses give the URL, request mode, cookie flags, Gson type and data
 * tab, and this class turns the reply into objects. parseData(String) rejects empty or "false"
 * text and builds a JSONObject. parseData(JSONObject) checks code 200, picks the payload under
 * data (or a tab inside it), deserializes it and passes the result to getGson. PAGENUM sets both
 * the start/count query suffix and the page count derived from total.
 */
package com.garvoto.spadger.model.http;

import Div.Animation.DivHttpProcess;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garvoto.quickbase.System.MyLog;
import com.garvoto.quickbase.System.MyTextUtils;
import com.garvoto.quickhttp.Inter.Http.CatchHttp;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.quickhttp.Inter.HttpProcess;
import com.garvoto.quickhttp.Inter.RerviceHttp;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.utils.Globals;

import java.io.File;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

import org.valratro.baseutil.LogUtil;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BasicHttp extends CatchHttp {
	public static final String DATA_KEY = "data";
	private static final String TAG = "BasicHttp";
	/**
	 * Page size, 12 unless changed; it drives both the query offset and the page-count
	 * calculation.
	 */
	public int PAGENUM = 12;

	public BasicHttp(Context ctx, HttpEnd httpEnd) {
		super(ctx, httpEnd);
		// Subclass overrides are called here during construction, before subclass fields are
		// initialized, so they must return constants.
		if (this.isCookieMode()) {
			openCookie();
		}
		if (isGetCookieMode()) {
			openGetCookie();
		}
		super.openHttpResponse();
		// 只记录cookie是否存在，不输出cookie内容
		LogUtil.d(TAG, "=========>>>cookie"+!MyTextUtils.isEmpty(RerviceHttp.getCookie(ctx)));
		LogUtil.d(TAG, "=========>>>BaseGlobals.cookie"+!MyTextUtils.isEmpty(Globals.cookie));
		// Copies the in-memory cookie into storage only when storage has none, so a stored cookie
		// is never overwritten here.
		if(!MyTextUtils.isEmpty(Globals.cookie)
				&&MyTextUtils.isEmpty(RerviceHttp.getCookie(ctx)) ){
			RerviceHttp.saveCookie(ctx, Globals.cookie);
			LogUtil.d(TAG, "=========>>>cookie"+!MyTextUtils.isEmpty(RerviceHttp.getCookie(ctx)));
			LogUtil.d(TAG, "=========>>>cookie"+!MyTextUtils.isEmpty(Globals.cookie));
		}
	}

	public void setPageNumber(int pagenumber) {
		this.PAGENUM = pagenumber;
	}

	@Override
	public Map<String, File> getSendFile() {
		return isPostMode() ? new HashMap<String, File>() : null;
	}

	@Override
	public void parseData(String response) {
		if (!MyTextUtils.isEmpty(response) && !response.equals("false")) {
			try {
				// Cleared before parsing so a previous failure's message does not linger.
				mErrorMsg = "";
				JSONObject jsonObject = new JSONObject(response);
				parseData(jsonObject);
			} catch (JSONException e) {
				e.printStackTrace();
				mErrorMsg = mContext.getString(R.string.toast_check_internet);
			}

		} else {

			mErrorMsg = mContext.getString(R.string.toast_check_internet);
		}
	}

	@Override
	public String getFixedKey() {

		// Offset is zero-based: with mCp 3 and PAGENUM 12 this gives start=24 and count=12.
		return "&start=" + (mCp - 1) * PAGENUM + "&count=" + PAGENUM;
	}

	@Override
	public void parseData(JSONObject jsonObject) {

		try {
			// Any code other than 200 stores desc as the error and stops; if reading code throws,
			// parsing continues.
			if (jsonToInt(jsonObject, "code") != 200) {
				mErrorMsg = jsonToString(jsonObject, "desc");
				return;
			}
		} catch (Exception e) {
			MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());

			e.printStackTrace();

		}
		if (getTypeToken() != null) {
			Type mType = getTypeToken().getType();
			boolean isArray = false;

			// A parameterized type such as ArrayList<X> is treated as a list; a plain class is
			// read as an object.
			if (mType instanceof ParameterizedType) {
				// 链表
				isArray = true;
			} else if (mType instanceof GenericArrayType) {
			} else if (mType instanceof TypeVariable) {
			}

			try {

				Object jsonArray;
				JSONObject jsonObject2;
				String tabs = getDataTab();
				if (isArray && MyTextUtils.isEmpty(tabs)) {
					jsonArray = jsonObject.getJSONArray(DATA_KEY);
				} else {
					jsonObject2 = jsonObject.getJSONObject(DATA_KEY);
				
					if (!jsonObject2.isNull("total")) {
						mTotal = jsonToInt(jsonObject2, "total");
						// Rounds up: total 25 with 12 per page gives 2 plus 1 for the remainder,
						// so 3.
						mAp = (int) Math.floor(mTotal / PAGENUM)
								+ (mTotal % PAGENUM > 0 ? 1 : 0);
					}

					if (!MyTextUtils.isEmpty(tabs)) {
						if (isArray) {
							jsonArray = jsonObject2.getJSONArray(tabs);
						} else {
							jsonArray = jsonObject2.getJSONObject(tabs);
						}
					} else {
						jsonArray = jsonObject2;
					}
				}

				// Deserialization errors are only logged, leaving the subclass's previous result
				// untouched.
				getGson(getObject(jsonArray.toString(), mType));
			} catch (Exception e) {
				MyLog.d(RerviceHttp.class, "error e:" + e.getMessage());

				e.printStackTrace();

			}

		}
	}

	private static Object getObject(String json, Type cls) {

		return new Gson().fromJson(json, cls);
	}

	public abstract boolean isPostMode();

	public abstract boolean isCookieMode();

	public abstract boolean isGetCookieMode();

	@Override
	public HttpProcess getProcess() {

		return new DivHttpProcess(this);
	}

	public abstract void getGson(Object mObject);

	public abstract TypeToken getTypeToken();

	public abstract String getDataTab();

	@Override
	public abstract String getHttpUrl();
}
