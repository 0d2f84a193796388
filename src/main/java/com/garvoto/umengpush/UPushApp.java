/*
 * Application that starts push setup in onCreate with debug mode on and acts as its own app
 * listener: it gives itself as the context, returns no notification so UPush uses the handler's
 * own, and ignores custom click actions.
 */
package com.garvoto.umengpush;

import android.app.Application;
import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.garvoto.umengpush.Listener.UPushAppListener;

/**
 * 友盟推送桥接
 */
public class UPushApp extends Application implements UPushAppListener {

    @Override
    public void onCreate() {
        super.onCreate();
        UPush.getInstance().onAppCreate(this, true);
    }

    @Override
    public Context getPushContext() {
        return this;
    }

    @Override
    public Notification doNotification(Context context, UMessage msg) {
        return null;
    }

    @Override
    public void chickNotification(Context context, UMessage msg) {

    }
}
