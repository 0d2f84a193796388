/*
 * Reports whether the device has a connected network, as one of two int codes.
 */
package com.garvoto.quickbase.NetWork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态: 0 no network, 2 a direct connection (no WAP proxy).
 */
public class MyNetworkInfo {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_DIRECT = 2;

	public static int getNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager or no active network both count as no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected network, whatever its type, gives NETWORK_DIRECT.
		return NETWORK_DIRECT;
	}
}
