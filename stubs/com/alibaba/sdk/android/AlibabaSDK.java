/*
 * Stand-in for the Alibaba (Taobao) mobile SDK's entry point. Initialisation succeeds; its login
 * service has no Taobao account signed in and answers a failure, unless a test's own call to
 * setSession gives the session of a signed-in account, which login then answers with. Answers come
 * on the main thread.
 */
package com.alibaba.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

public class AlibabaSDK {
    private static Session sSession;

    private static final LoginService LOGIN = new LoginService() {
        @Override
        public void showLogin(Activity activity, final LoginCallback callback) {
            final Session session = sSession;
            post(new Runnable() {
                @Override
                public void run() {
                    if (session == null) {
                        callback.onFailure(10004, "not signed in");
                    } else {
                        callback.onSuccess(session);
                    }
                }
            });
        }
    };

    /** Test hook: the session of the signed-in Taobao account, or null for none. */
    public static void setSession(Session session) {
        sSession = session;
    }

    public static void asyncInit(Context context, final InitResultCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? (T) LOGIN : null;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
