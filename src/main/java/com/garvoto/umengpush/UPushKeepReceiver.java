/*
 * Receives the package-scoped .keep.alive broadcast that UPushKeep schedules. On a matching action
 * it stores the context and posts to its handler, which calls MyLog.show with that context.
 * getKeepReceiver builds the matching broadcast PendingIntent.
 */
package com.garvoto.umengpush;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvoto.quickbase.System.MyLog;

/**
 * 友盟推送保活Broadcast
 */
public class UPushKeepReceiver extends BroadcastReceiver {
    public static final String ACTION_KEEP_STATE = ".keep.alive";

    private Context mContext;
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MyLog.show(mContext, "测试时间");

        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored before posting because the handler runs later and reads mContext.
        mContext =  context;
        if (intent != null) {
            if (intent.getAction().equals(context.getPackageName() + ACTION_KEEP_STATE)) {
                mHandler.sendEmptyMessage(0);

            }
        }
    }

    public static PendingIntent getKeepReceiver(Context mContext) {
        Intent intent = new Intent(mContext.getPackageName() + ACTION_KEEP_STATE);
        intent.setPackage(mContext.getPackageName());
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        return sender;
    }


}
