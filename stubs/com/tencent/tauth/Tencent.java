/*
 * Stand-in for the QQ Connect SDK's entry point (QQ sign-in). No QQ account is signed in here:
 * login answers cancel unless a test's own call to setAccount gives an account (a JSON object with
 * openid, access_token and the profile fields nickname, figureurl, figureurl_qq_2, gender), which
 * login then answers with. Answers come on the main thread, as after the QQ screen returns.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject sAccount;
    private final String mAppId;
    private JSONObject mSession;

    private Tencent(String appId) {
        mAppId = appId;
    }

    /** Test hook: the QQ account that is signed in, or null for none. */
    public static void setAccount(JSONObject account) {
        sAccount = account;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return mSession != null;
    }

    public void logout(Context context) {
        mSession = null;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject account = sAccount;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (account == null) {
                    listener.onCancel();
                } else {
                    mSession = account;
                    listener.onComplete(account);
                }
            }
        });
        return 0;
    }

    /**
     * Empty, as login answers on its own; the real SDK passes the QQ screen's result to the
     * listener here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public String getAccessToken() {
        return mSession != null ? mSession.optString("access_token") : null;
    }

    public String getOpenId() {
        return mSession != null ? mSession.optString("openid") : null;
    }

    public QQToken getQQToken() {
        return new QQToken(mAppId, mSession);
    }
}
