/*
 * Posts an answerId to the noanswer path with cookies enabled; the response is checked only for
 * its code because no type token is given.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;

/**
 * 不满意某个评价
 */
public class NoEvaluateHttp extends BasicHttp {

	private final static String URL = "/api/answer/noanswer?";

    /**
     * Appended as given; left unset it becomes the text null in the URL.
     */
    private String answerId;

	public NoEvaluateHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	public void setAnswerID (String answerId) {
		this.answerId = answerId;
	}




	/**
	 * Empty since BasicHttp skips conversion when getTypeToken returns null.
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

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http)+ "answers.example" + URL + "&answerId="
                + answerId;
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
