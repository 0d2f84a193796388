/*
 * Fetches answer records page by page with a cookie-bearing POST and keeps every page loaded so
 * far in mBase. The list is read from the answers array inside the response's data object.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.AnswerListBase;

import java.util.ArrayList;

public class AnswerListHttp extends BasicHttp {
	public ArrayList<AnswerListBase> mBase = new ArrayList<AnswerListBase>();
	private static final String URL = "/api/answer/userAnswers?";
	public AnswerListHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http)+"qa.service.example"+URL;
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
		// A first page (mCp 1 or lower) starts the list over; later pages append, so page 2 adds
		// to page 1's items.
		if(mCp<=1){
			mBase.clear();
		}
		ArrayList<AnswerListBase> mBaseTemp = (ArrayList<AnswerListBase>)mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<AnswerListBase>>() {};
	}
	@Override
	public String getDataTab() {
		return "answers";
	}

}
