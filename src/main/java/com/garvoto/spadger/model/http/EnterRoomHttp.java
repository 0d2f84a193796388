/*
 * Fetches one room's configuration with a plain GET and no cookies, replacing mBase with the
 * parsed object. Because the token is a plain class, the base parser reads data as an object and
 * deserializes it whole.
 */
package com.garvoto.spadger.model.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;
import com.garvoto.spadger.R;
import com.garvoto.spadger.model.http.base.RoomConfigBase;

public class EnterRoomHttp extends BasicHttp {
	private static final String URL = "/api/room/conf?";
	public RoomConfigBase mBase = new RoomConfigBase();
	private String roomId;
	public EnterRoomHttp(Context ctx, HttpEnd httpEnd) {
		super(ctx, httpEnd);
		
	}
	
	/**
	 * Must be set before the URL is built; it is sent unencoded as id.
	 */
	public void setRoomId(String mRoomId) {
		roomId = mRoomId;
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http)+"qa.service.example"+URL+"&id="+roomId;
	}
	@Override
	public boolean isPostMode() {
		return false;
	}
	@Override
	public boolean isCookieMode() {
		return false;
	}
	@Override
	public boolean isGetCookieMode() {
		return false;
	}
	@Override
	public void getGson(Object mObject) {
		RoomConfigBase mBaseTemp = (RoomConfigBase)mObject;
		mBase = mBaseTemp;
		
	}
	@Override
	public TypeToken getTypeToken() {
		return new TypeToken<RoomConfigBase>() {};
	}
	@Override
	public String getDataTab() {
		return null;
	}

}
