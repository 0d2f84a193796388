/*
 * Stand-in for the Alibaba mobile SDK's login session: the user, the user id and the authorization
 * code.
 */
package com.alibaba.sdk.android.session.model;

public class Session {
    private final User mUser;
    private final String mUserId;
    private final String mAuthorizationCode;

    public Session(User user, String userId, String authorizationCode) {
        mUser = user;
        mUserId = userId;
        mAuthorizationCode = authorizationCode;
    }

    public User getUser() {
        return mUser;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getAuthorizationCode() {
        return mAuthorizationCode;
    }
}
