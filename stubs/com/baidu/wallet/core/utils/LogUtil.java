/*
 * Stand-in for the log helper of the Baidu wallet SDK that Ping++ bundles: writes to the Android log.
 */
package com.baidu.wallet.core.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
