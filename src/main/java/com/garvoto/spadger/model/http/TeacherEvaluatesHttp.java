/*
 * Loads evaluations for one teacher from /api/answer/getEvaluates, with uid sent as the teacher
 * parameter, and appends each parsed list of EvaluatesBase to mBase. getDataTab returns
 * "evaluates", the same shape as TeacherAnswersHttp.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.EvaluatesBase;

import java.util.ArrayList;

public class TeacherEvaluatesHttp extends BasicHttp {

	private static final String URL = "/api/answer/getEvaluates?";
	/**
	 * Defaults to 0 until setUid is called, and is sent as that number.
	 */
	private int uid;
	public ArrayList<EvaluatesBase> mBase = new ArrayList<EvaluatesBase>();

	public TeacherEvaluatesHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);

	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&teacher=" + uid;
	}

	@Override
	public void getGson(Object mObject) {
		// The list is reset only when mCp is 1 or less; with mCp 3, a reply of 5 items is added
		// behind the entries already held.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<EvaluatesBase> mBaseTemp = (ArrayList<EvaluatesBase>) mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<EvaluatesBase>>() {
		};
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
	public String getDataTab() {
		return "evaluates";
	}
}
