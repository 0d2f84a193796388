/*
 * Stand-in for the Yuntongxun SDK's caller display info.
 */
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {
    private String mNickName;
    private String mPhoneNumber;

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }
}
