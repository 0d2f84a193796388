package com.garvoto.quickhttp.Inter;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * https连接: a client that checks server certificates the usual way.
 */
public class HttpsHead {

	public static HttpClient getNewHttpClient(Context context) {
		// Each call returns a new client with default settings.
		return new DefaultHttpClient();
	}
}
