/*
 * Stand-in for the Umeng push SDK's unregistration callback (see PushAgent).
 */
package com.umeng.message;

public interface IUmengUnregisterCallback {
    void onUnregistered(String registrationId);
}
