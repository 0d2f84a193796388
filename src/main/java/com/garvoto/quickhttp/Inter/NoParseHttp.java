/*
 * Sends a GET-style request on a new background thread and reads the whole response only to log
 * it. It retries until a non-empty body arrives or three attempts have failed. Nothing is returned
 * to the caller.
 */
package com.garvoto.quickhttp.Inter;

import android.content.Context;

import com.garvoto.quickbase.System.MyLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.apache.http.util.EncodingUtils;

/**
 * @ClassName: NoParseHttp.java
 * @Description: 如使用此访问实现类，不需要解析返回值
 */
public class NoParseHttp {
	private Context context;
	public final static long HTTP_AGAIN_TIME = 5000;// 再次连接间隔
	public final static int HTTP_OPEN_NUM = 3;

	public NoParseHttp(final Context _context, final String url,
			final int url_host_id) {
		context = _context;
		new Thread() {
			@Override
			public void run() {
				String request_url = url;
				if (url.toLowerCase().indexOf("http://") == -1
						&& url.toLowerCase().indexOf("https://") == -1) {
					request_url = context.getString(url_host_id) + url;
				}
				Httpconnect(request_url);
			}
		}.start();
	}

	public void Httpconnect(String connURL) {
		HttpURLConnection conn = null;
		InputStream is = null;
		int open_num = 0;
		boolean http_end = false;
		// An empty body or an exception adds one to open_num, and the loop stops at HTTP_OPEN_NUM.
		// Three empty replies give open_num values of 1, 2 and 3, then it stops.
		while (!http_end) {
			try {
				conn = HttpHead.getHttpURConnection(context, connURL, false);
				is = conn.getInputStream();
				BufferedInputStream bis = new BufferedInputStream(is);
				ByteArrayOutputStream dos = new ByteArrayOutputStream();
				int hh;
				while ((hh = bis.read()) != -1) {
					dos.write(hh);
				}
				MyLog.d(NoParseHttp.class, "httpmode end");
				byte[] downim = dos.toByteArray();
				bis.close();
				is.close();
				String temp = EncodingUtils.getString(downim, "UTF-8");
				if (temp != null && temp.length() > 0) {
					http_end = true;
				}
				MyLog.d(NoParseHttp.class, "cah:" + temp);
				if (!http_end) {
					open_num++;
				}
				// Also runs after a successful read, so the thread waits 5 s before it ends.
				// Exceptions skip this sleep, so failed attempts are retried at once.
				Thread.sleep(HTTP_AGAIN_TIME);
				if (open_num >= HTTP_OPEN_NUM)
					break;
			} catch (Exception ex) {
				MyLog.d(NoParseHttp.class, "http:+" + ex.getMessage());
				open_num++;
				ex.printStackTrace();
				if (open_num >= HTTP_OPEN_NUM)
					break;
			} finally {
				if (open_num >= HTTP_OPEN_NUM)
					break;
			}
		}
	}
}
