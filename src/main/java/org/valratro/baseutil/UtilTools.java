/*
 * Static helpers with no shared state: string emptiness, the current time and date formatting,
 * screen and status-bar sizes read from resources, an MD5 hex digest, a Handler Message carrying
 * one string, and turning on a translucent status bar.
 */
package org.valratro.baseutil;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class UtilTools {

    public static boolean stringIsNull(String str) {
        // Only null and the zero-length string count; whitespace such as " " does not.
        return str == null || str.length() == 0;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Milliseconds since the epoch in the given SimpleDateFormat pattern.
     */
    public static String getDateToString(long time, String pattern) {
        // Builds a new formatter on each call, using the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; if it is absent, the id is
        // 0 and the reported height is 0.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, printed as "ff".
                // %02x pads single digits, so each byte gives exactly two characters and the
                // result is 32 characters long.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogUtil.e("UtilTools", "md5:" + e.getMessage());
            return "";
        }
    }

    /**
     * A message whose data holds value under key.
     */
    public static Message createMessage(String key, String value, int what) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        msg.what = what;
        return msg;
    }

    public static void setTranslucentStatus(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Makes the status bar translucent where the system allows it (KitKat and later).
     */
    public static void translucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(activity);
        }
    }
}
