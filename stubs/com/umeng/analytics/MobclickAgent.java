/*
 * Stand-in for the Umeng analytics SDK: page and session events go to no server; they are kept in
 * memory, in order, for a test to read (events()).
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {
    private static final List<String> EVENTS = new ArrayList<String>();

    /** Test hook: the events sent so far, such as "pageStart:Home" or "resume:HomeActivity". */
    public static synchronized List<String> events() {
        return new ArrayList<String>(EVENTS);
    }

    private static synchronized void send(String event) {
        EVENTS.add(event);
    }

    public static void updateOnlineConfig(Context context) {
        send("config:" + context.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        send("pageStart:" + page);
    }

    public static void onPageEnd(String page) {
        send("pageEnd:" + page);
    }

    public static void onResume(Context context) {
        send("resume:" + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        send("pause:" + context.getClass().getSimpleName());
    }
}
