package com.garvoto.quickbase.System;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * 日志与提示: d writes a debug log tagged with the caller, show puts up a short toast on the UI
 * thread.
 */
public class MyLog {

	public static void d(Class<?> tag, String msg) {
		// The tag is the simple class name, and a null class logs under "MyLog".
		d(tag == null ? "MyLog" : tag.getSimpleName(), msg);
	}

	public static void d(Context tag, String msg) {
		// The runtime class is used, so a subclass logs under its own name.
		d(tag == null ? null : tag.getClass(), msg);
	}

	public static void d(String tag, String msg) {
		// String.valueOf turns a null message into "null".
		Log.d(tag, String.valueOf(msg));
	}

	public static void show(Context context, int resId) {
		if (context != null) {
			show(context, context.getString(resId));
		}
	}

	public static void show(final Context context, final String msg) {
		// Null or empty messages show no toast.
		if (context == null || msg == null || msg.length() <= 0) {
			return;
		}
		// Requests report from worker threads; the toast is always made on the main looper.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
}
