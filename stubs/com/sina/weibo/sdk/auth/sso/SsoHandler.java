/*
 * Stand-in for the Weibo SDK's single sign-on. No Weibo account is signed in here: authorize
 * answers cancel unless a test's own call to setAccount gives the authorization values (uid,
 * access_token, expires_in), which it then answers with. Answers come on the main thread.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private static Bundle sAccount;

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    /** Test hook: the authorization values of the signed-in account, or null for none. */
    public static void setAccount(Bundle values) {
        sAccount = values;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle account = sAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                } else {
                    listener.onComplete(new Bundle(account));
                }
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
