/*
 * Stand-in for the Umeng push SDK's agent. No push cloud is reachable here: enable and disable only
 * switch the agent on and off, the device never registers (no registration id), and no message
 * ever arrives; nothing is shown.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

public class PushAgent {
    private static PushAgent sInstance;
    private boolean mEnabled;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setRegisterCallback(IUmengRegisterCallback callback) {
    }

    public void setUnregisterCallback(IUmengUnregisterCallback callback) {
    }

    public void setPushIntentServiceClass(Class<?> serviceClass) {
    }

    public void onAppStart() {
    }

    public boolean isRegistered() {
        return false;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void enable(IUmengRegisterCallback callback) {
        mEnabled = true;
    }

    public void disable(IUmengUnregisterCallback callback) {
        mEnabled = false;
    }

    public String getRegistrationId() {
        return "";
    }

    public TagManager getTagManager() {
        return new TagManager();
    }

    public boolean addAlias(String alias, String type) throws Exception {
        throw new Exception("not registered");
    }
}
