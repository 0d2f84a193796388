/*
 * Shared host, scheme prefix and the cookie string that BasicHttp's constructor may save.
 */
package org.valratro.qiniuyun.http;

public class Globals {
	public static final String HOST = "api.service.example";
	public static final String http = "https://";
	public static String cookies = null;
}
