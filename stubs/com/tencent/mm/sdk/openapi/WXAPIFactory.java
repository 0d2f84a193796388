/*
 * Stand-in for the WeChat open SDK's factory. The WeChat app is not installed here: the handle
 * answers not installed and refuses every request, unless a test's own call to setInstalled says
 * otherwise; then requests are accepted, and WeChat's answer is whatever the test then delivers to
 * the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static boolean sInstalled;

    /** Test hook: whether the WeChat app counts as installed. */
    public static void setInstalled(boolean installed) {
        sInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, final String appId) {
        return new IWXAPI() {
            @Override
            public boolean isWXAppInstalled() {
                return sInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return sInstalled && req != null;
            }
        };
    }
}
