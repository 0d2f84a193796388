/*
 * Stand-in for the QQ Connect SDK's profile request: answers the signed-in account's profile (see
 * com.tencent.tauth.Tencent), or an error without a session, on the main thread.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mToken == null || mToken.getAccount() == null) {
                    listener.onError(new UiError(100030, "not signed in", null));
                } else {
                    listener.onComplete(mToken.getAccount());
                }
            }
        });
    }
}
