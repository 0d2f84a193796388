/*
 * Stand-in for the QQ Connect SDK's session token: the app id and the signed-in account (see
 * com.tencent.tauth.Tencent).
 */
package com.tencent.connect.auth;

import org.json.JSONObject;

public class QQToken {
    private final JSONObject mAccount;

    public QQToken(String appId, JSONObject account) {
        mAccount = account;
    }

    public JSONObject getAccount() {
        return mAccount;
    }
}
