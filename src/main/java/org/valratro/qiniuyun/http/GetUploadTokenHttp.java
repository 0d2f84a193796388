package org.valratro.qiniuyun.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

/**
 * 获取上传凭证的网络访问类
 * 
 * @see com.garvoto.quickhttp.Inter.Http.CatchHttp
 */
public class GetUploadTokenHttp extends BasicHttp {
	@Override
	public String getHttpUrl() {
		// Query parameters from getFixedKey follow the trailing "?" in URL. Relative, so the
		// request goes to the url_host setting, with the host as its first path segment.
		return Globals.HOST+URL;
	}

	private static final String URL = "/api/answer/uploadToken?";

	public GetUploadTokenHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	@Override
	public boolean isPostMode() {
		// Not post mode, so getSendFile returns null for this request.
		return false;
	}

	@Override
	public boolean isCookieMode() {
		return true;
	}

	@Override
	public boolean isGetCookieMode() {
		return false;
	}

	/**
	 * Starts as an empty instance so readers never see null before a reply; replaced by the parsed
	 * object on success.
	 */
	public GetUploadTokenBase mBase = new GetUploadTokenBase();
	
	@Override
	public void getGson(Object mObject) {
		mBase = (GetUploadTokenBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<GetUploadTokenBase>() {
		};
	}

	@Override
	public String getDataTab() {
		// No tab, so the bean is read directly from "data".
		return null;
	}
}
