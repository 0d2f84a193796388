/*
 * Loads answers for one teacher from /api/answer/teacherAnswers, passing uid as the teacher
 * parameter, and gathers the parsed TeaherAnswersBase items into mBase across calls. getDataTab
 * returns "answers", while most requests here return null.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.TeaherAnswersBase;

import java.util.ArrayList;

public class TeacherAnswersHttp extends BasicHttp {

	private static final String URL = "/api/answer/teacherAnswers?";
	private int uid;
	public ArrayList<TeaherAnswersBase> mBase = new ArrayList<TeaherAnswersBase>();

	public TeacherAnswersHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);

	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	@Override
	public String getHttpUrl() {
		// uid is an int, so it needs no encoding; if left unset it is 0 and the query ends
		// "&teacher=0".
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&teacher=" + uid;
	}

	@Override
	public void getGson(Object mObject) {
		// An mCp of 1 or less clears the list before adding; other values append, so the list
		// keeps earlier replies.
		if (mCp <= 1) {
			mBase.clear();
		}
		ArrayList<TeaherAnswersBase> mBaseTemp = (ArrayList<TeaherAnswersBase>) mObject;
		mBase.addAll(mBaseTemp);
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<ArrayList<TeaherAnswersBase>>() {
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
		return "answers";
	}
}
