package com.garvoto.quickbase.System;

public class Url {

	/**
	 * File name for a picture url, the same rule MyPhoto uses for the album.
	 */
	public static String getUrlName(String url, String deftype) {
		// The result matches MyPhoto's rule, so names agree with files MyPhoto stores.
		return MyPhoto.getUrlName(url, deftype);
	}
}
