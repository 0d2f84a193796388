/*
 * Schedules a repeating RTC alarm, starting now and firing every KEEPTIME ms (10 × 1000 = 10,000,
 * ten seconds), that sends UPushKeepReceiver's keep-alive broadcast.
 */
package com.garvoto.umengpush;

import android.app.AlarmManager;
import android.content.Context;

/**
 * 友盟推送保活机制
 */
public class UPushKeep {
    public static final long KEEPTIME = 10 * 1000;
    public Context mContext;

    public UPushKeep(Context mContext) {
        this.mContext = mContext;
    }

    public void start() {
        AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), KEEPTIME, UPushKeepReceiver.getKeepReceiver(mContext));
    }
}
