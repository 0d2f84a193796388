/*
 * Stand-in for the Alibaba mobile SDK's activity-result relay; the stand-in login opens no screen,
 * so there is nothing to relay.
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
