package com.garvoto.quickbase.System;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyTime {

	/**
	 * Milliseconds since the epoch as "yyyy-MM-dd HH:mm:ss" in local time.
	 */
	public static String formatFullTime(long time) {
		// SimpleDateFormat is not thread-safe, so making one per call lets any thread call this.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		return df.format(new Date(time));
	}
}
