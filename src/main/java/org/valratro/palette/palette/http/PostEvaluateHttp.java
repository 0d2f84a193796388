/*
 * Posts an evaluation with answer ID, score and comment as query values to the evaluate path, with
 * cookies enabled; only the response code is checked.
 */
package org.valratro.palette.palette.http;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

/**
 * 发表评论
 */
public class PostEvaluateHttp extends BasicHttp {
	
	private final static String URL = "/api/answer/evaluate?";

	private String answerID;
	/**
	 * Written by float-to-string conversion, so 4.5f becomes 4.5 and 5f becomes 5.0.
	 */
	private float score;
	private String comment;

	public PostEvaluateHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setAnswerID (String answerID) {
		this.answerID = answerID;
	}

	public void setScore (float score) {
		this.score = score;
	}

	public void setComment (String comment) {
		this.comment = comment;
	}


	/**
	 * Empty because getTypeToken returns null, so BasicHttp never calls it.
	 */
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

	/**
	 * Only comment passes through Uri.encode; answerID and score are appended as they are.
	 */
	@Override
	public String getHttpUrl() {
		// The comment text is encoded before it is appended.
		return mContext.getString(R.string.http) +  "answers.example" + URL + "&answerID="
				+ answerID + "&score=" + score + "&comment=" + Uri.encode(comment) ;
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
