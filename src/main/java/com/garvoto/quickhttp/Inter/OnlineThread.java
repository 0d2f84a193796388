/*
 * Runnable that sends an HttpBase's request through RerviceHttp.SendRequest. It only logs a fixed
 * tag on any exception, so the thread never fails.
 */
package com.garvoto.quickhttp.Inter;

import com.garvoto.quickbase.System.MyLog;

/**
 * 在线程中发送请求
 */
public class OnlineThread implements Runnable {
	private HttpBase mHttpBase;

	public OnlineThread(HttpBase httpBase) {
		mHttpBase = httpBase;
	}

	@Override
	public void run() {
		try {
			RerviceHttp.SendRequest(mHttpBase);
		} catch (Exception e) {
			MyLog.d(getClass(), "online 505");
		}
	}
}
