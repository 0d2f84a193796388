/*
 * Stand-in for the Alibaba mobile SDK's Taobao user: nick and avatar.
 */
package com.alibaba.sdk.android.session.model;

public class User {
    public String nick;
    public String avatarUrl;
}
