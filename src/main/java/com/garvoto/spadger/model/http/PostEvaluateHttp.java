/*
 * Submits an evaluation to /api/answer/evaluate, with answerID, score and comment in the query
 * string, and keeps nothing from the reply. The setters should run before getHttpUrl; unset
 * strings go out as "null" and an unset score as 0.0.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PostEvaluateHttp extends BasicHttp {

	private static final String URL = "/api/answer/evaluate?";
	private String answerID;
	private float score;
	private String comment;

	public PostEvaluateHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setAnswerID(String answerID) {
		this.answerID = answerID;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String getHttpUrl() {
		// score is a float concatenated directly, so 4.5f becomes "4.5" and 5f becomes "5.0"; only
		// the two strings go through encode.
		return mContext.getString(R.string.http) + "api.example" + URL
				+ "&answerID=" + encode(answerID) + "&score=" + score
				+ "&comment=" + encode(comment);
	}

	/**
	 * Form encoding turns a space into "+" and "&" into "%26", so a comment such as "good & fast"
	 * cannot split into extra parameters.
	 */
	public String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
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

	}

	@Override
	public TypeToken getTypeToken() {
		return null;
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
