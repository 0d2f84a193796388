/*
 * Stand-in for the Yuntongxun SDK's logger: writes to the Android log.
 */
package com.yuntongxun.ecsdk.core.log;

import android.util.Log;

public class Logger {
    public static void d(String tag, String format, Object... args) {
        Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }
}
