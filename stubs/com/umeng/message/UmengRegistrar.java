/*
 * Stand-in for the Umeng push SDK's registration record: the agent's registration (see PushAgent).
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    public static boolean isRegistered(Context context) {
        return PushAgent.getInstance(context).isRegistered();
    }
}
