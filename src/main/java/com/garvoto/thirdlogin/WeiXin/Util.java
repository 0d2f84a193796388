package com.garvoto.thirdlogin.WeiXin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP GET for the WeChat OAuth calls; run it off the main thread.
 */
public class Util {

	/**
	 * @return the body of a 200 reply, or null on any failure
	 */
	public static byte[] httpGet(final String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			// A status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// Stops when read returns -1 at end of stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early return and exceptions.
			if (conn != null)
				conn.disconnect();
		}
	}
}
