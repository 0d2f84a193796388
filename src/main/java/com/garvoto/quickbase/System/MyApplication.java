/*
 * Static queries about the running device and app: the platform API level, the manufacturer,
 * whether a permission is held, and whether a package is installed. getSDKINT and getSdkVersion
 * return the same value.
 */
package com.garvoto.quickbase.System;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * 系统与应用环境信息
 */
public class MyApplication {

	public static int getSDKINT() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public static String getManuFacturer() {
		return Build.MANUFACTURER;
	}

	public static boolean isCheckPermission(Context context, String permission) {
		// True when either the calling process or this app holds the permission.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * True when the package is installed on the device.
	 */
	public static boolean isAppExit(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed;
			// that exception becomes false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
