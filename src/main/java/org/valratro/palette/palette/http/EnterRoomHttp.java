/*
 * Fetches room configuration with a GET and no cookies from the room conf path, parsing data into
 * a RoomConfigBase.
 */
package org.valratro.palette.palette.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.garvoto.quickhttp.Inter.HttpEnd;

import org.valratro.palette.R;
import org.valratro.palette.palette.http.base.RoomConfigBase;

public class EnterRoomHttp extends BasicHttp {
	
	private final static String URL = "/api/room/conf?";

	private String roomId;

    public EnterRoomHttp(Context mContext, HttpEnd mHttpEnd) {
        super(mContext, mHttpEnd);
    }

	public void setRoomId(String roomId){
		this.roomId = roomId;
	}
	public String getRoomId(){
		return roomId;
	}

	/**
	 * Starts as an empty instance and is replaced by the parsed object on each good response; a
	 * non-200 code or failed parse leaves the previous value.
	 */
	public RoomConfigBase mBase = new RoomConfigBase();

	@Override
	public void getGson(Object mObject) {
		mBase = (RoomConfigBase)mObject;
	}

	@Override
	public TypeToken getTypeToken() {
		// A plain class type, so BasicHttp takes the object path and also updates mAp if data has
		// total.
		return new TypeToken<RoomConfigBase>() {
		};
	}

	@Override
	public String getDataTab() {
		return null;
	}

	@Override
	public String getHttpUrl() {
		return mContext.getString(R.string.http) + "answers.example" + URL + "&id=" + roomId;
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
}
