/*
 * Stand-in for the Umeng push SDK's message service; no message arrives here (see PushAgent).
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Intent;

public class UmengIntentService extends IntentService {
    public UmengIntentService() {
        super("UmengIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
