package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.OptionsBase;

import java.util.ArrayList;

public class GetOptionsHttp extends BasicHttp {

	private static final String URL = "/api/answer/getOps?";
	public ArrayList<OptionsBase> mBase = new ArrayList<OptionsBase>();
	private String answerID;

	public GetOptionsHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		// Very large paging values so the options are not split into pages
		mAp = 10737418;
		mTotal = Integer.MAX_VALUE;
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	@Override
	public String getHttpUrl() {
		// answerID is appended without encoding, so it must already be URL-safe; if it is unset,
		// the literal text "null" is sent.
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&answerID=" + answerID;
	}

	@Override
	public boolean isPostMode() {
		return true;
	}

	@Override
	public boolean isCookieMode() {
		return true;
	}

	@Override
	public boolean isGetCookieMode() {
		return false;
	}

	@Override
	public void getGson(Object mObject) {
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<OptionsBase> mBaseTemp = (ArrayList<OptionsBase>) mObject;
		// An empty response is dropped, so mBase only fills when the reply has
		// at least one entry.
		if (mBaseTemp.size() > 0) {
			mBase.addAll(mBaseTemp);
		}
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<OptionsBase>>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
