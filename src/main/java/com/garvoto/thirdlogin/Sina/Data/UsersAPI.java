/*
 * Fetches one Weibo user's profile over HTTPS on a new background thread and hands the raw reply
 * to a RequestListener on the main thread. The token given to the constructor supplies the
 * access_token query parameter. A 200 reply goes to onComplete; any other status, or a thrown
 * exception, goes to onWeiboException.
 */
package com.garvoto.thirdlogin.Sina.Data;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Weibo users API: show reads one user's profile; the listener hears on the main thread.
 */
public class UsersAPI {
	private static final String API_SERVER = "https://api.weibo.com/2/users";

	private Oauth2AccessToken mAccessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		mAccessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		// Created on the calling thread but bound to the main looper, so callbacks land on the UI
		// thread whatever thread calls show.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(API_SERVER + "/show.json?uid=" + uid + "&access_token="
							+ URLEncoder.encode(mAccessToken.getToken(), "UTF-8"));
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setConnectTimeout(30000);
					conn.setReadTimeout(30000);
					int code = conn.getResponseCode();
					// A non-200 reply still has its body read, from the error stream. That stream
					// may be null, in which case the loop below reads nothing and the body is
					// empty.
					InputStream in = code == 200 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					conn.disconnect();
					final String body = out.toString("UTF-8");
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (code == 200) {
								listener.onComplete(body);
							} else {
								listener.onWeiboException(new WeiboException(body));
							}
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onWeiboException(new WeiboException(e.getMessage()));
						}
					});
				}
			}
		}.start();
	}
}
