package com.garvoto.quickbase.System;

public class MyTextUtils {

	/**
	 * True for null or "".
	 */
	public static boolean isEmpty(String s) {
		// A string of only spaces is not empty.
		return s == null || s.length() == 0;
	}
}
