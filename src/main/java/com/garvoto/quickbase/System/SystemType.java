/*
 * Reports whether external storage is mounted: getUsbType returns true when it is, and
 * isSdCardError returns the opposite.
 */
package com.garvoto.quickbase.System;

import android.content.Context;
import android.os.Environment;

public class SystemType {

	public static boolean getUsbType(Context mContext) {
		boolean mIsUsbExist = false;
		String sdDir = Environment.getExternalStorageState();
		// Any other state, including a read-only mount, counts as not mounted.
		if (sdDir.equals(Environment.MEDIA_MOUNTED)) {
			mIsUsbExist = true;
		} else {
			mIsUsbExist = false;
		}

		return mIsUsbExist;
	}

	public static boolean isSdCardError(Context mContext) {
		String sdDir = Environment.getExternalStorageState();
		if (!sdDir.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

}
