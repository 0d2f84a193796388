/*
 * Requests options for an answer ID by cookie-enabled POST to the getOps path, parsing data into a
 * list of OptionsBase gathered across pages in mBase.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import java.util.ArrayList;

import org.valratro.palette.R;
import org.valratro.palette.palette.http.base.OptionsBase;

/**
 * 请求option列表
 */
public class GetOptionsHttp extends BasicHttp {

	private final static String URL = "/api/answer/getOps?";

	private String answerID;

	public GetOptionsHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
		// Overwrites the values left by the BasicHttp constructor; the list type skips the total
		// lookup, so parseData leaves them as set here.
		mAp = 10737418;
		mTotal = Integer.MAX_VALUE;
	}

	public void setAnswerID (String answerID) {
		this.answerID = answerID;
	}

	public ArrayList<OptionsBase> mBase = new ArrayList<OptionsBase>();

	@Override
	public void getGson(Object mObject) {
		// The first page clears the list so reloading does not duplicate entries; later pages are
		// added after it.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<OptionsBase> mBaseTemp = (ArrayList<OptionsBase>) mObject;
		// A page is appended only when it holds at least one item.
		if (mBaseTemp.size() > 0){
			this.mBase.addAll(mBaseTemp);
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

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "answers.example" + URL + "&answerID=" + answerID;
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
}
