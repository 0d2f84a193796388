/*
 * Builds the card-use request URL from the number given to setCardNumber and keeps nothing from
 * the response.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;

public class UseVipCardHttp extends BasicHttp {

	private static final String URL = "/api/card/use?";
	
	private String cardNumber;

	public UseVipCardHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}
	
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	
	@Override
	public String getHttpUrl() {
		// For number 12345 the tail is use?&cardNumber=12345; if setCardNumber was never called,
		// string concatenation writes the text null.
		return mContext.getString(R.string.http) + "service.example" + URL + "&cardNumber=" + cardNumber;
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
