/*
 * Stand-in for the Umeng push SDK's agent. No push cloud is reachable here: enable and disable
 * switch the agent on and off, and the device registers only when a test's own call to
 * setDeviceToken gives it a token; then enable registers it (the register callback hears the
 * token), the alias and tags sent for it are kept, and disable unregisters it. A test's own call to
 * receive hands a custom message to the message handler, as the push cloud would. Nothing is shown.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Set;
import java.util.TreeSet;

public class PushAgent {
    private static PushAgent sInstance;
    private static String sDeviceToken;
    private boolean mEnabled;
    private String mRegistrationId = "";
    private UmengMessageHandler mMessageHandler;
    private final Set<String> mAliases = new TreeSet<String>();
    private final TagManager mTagManager = new TagManager(this);

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    /** Test hook: the token the push cloud gives this device when it registers, or null for none. */
    public static void setDeviceToken(String token) {
        sDeviceToken = token;
    }

    /** Test hook: a custom message that the push cloud sends to this device. */
    public void receive(Context context, UMessage msg) {
        if (mEnabled && mMessageHandler != null) {
            mMessageHandler.dealWithCustomMessage(context, msg);
        }
    }

    /** Test hook: the aliases ("type:alias") the push cloud holds for this device. */
    public synchronized Set<String> getAliases() {
        return new TreeSet<String>(mAliases);
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /**
     * Ignored, since nothing is shown here to click; the real agent hands notification clicks to
     * this handler.
     */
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

    public synchronized boolean isRegistered() {
        return mRegistrationId.length() > 0;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void enable(IUmengRegisterCallback callback) {
        mEnabled = true;
        if (sDeviceToken != null && !isRegistered()) {
            synchronized (this) {
                mRegistrationId = sDeviceToken;
            }
            if (callback != null) {
                callback.onRegistered(sDeviceToken);
            }
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        mEnabled = false;
        String id;
        synchronized (this) {
            id = mRegistrationId;
            mRegistrationId = "";
            mAliases.clear();
        }
        mTagManager.clear();
        if (callback != null) {
            callback.onUnregistered(id);
        }
    }

    public synchronized String getRegistrationId() {
        return mRegistrationId;
    }

    public TagManager getTagManager() {
        return mTagManager;
    }

    public synchronized boolean addAlias(String alias, String type) throws Exception {
        if (!isRegistered()) {
            throw new Exception("not registered");
        }
        mAliases.add(type + ":" + alias);
        return true;
    }
}
