/*
 * Requests the /api/card/getExpire path without parameters and keeps the parsed VipInfoBase in the
 * public mBase field, which starts as an empty instance.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.VipInfoBase;

public class GetVipInfoHttp extends BasicHttp {

	private static final String URL = "/api/card/getExpire?";
	public VipInfoBase mBase = new VipInfoBase();

	public GetVipInfoHttp(Context mContext, HttpEnd mHttpEnd) {
		super(mContext, mHttpEnd);
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "api.example" + URL;
	}

	@Override
	public boolean isPostMode() {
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

	@Override
	public void getGson(Object mObject) {
		// The reply is cast and assigned as a whole, so no field of the earlier object survives.
		// The cast matches the type named by getTypeToken.
		mBase = (VipInfoBase) mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<VipInfoBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}
}
