/*
 * Stand-in for the Yuntongxun SDK's caller display info (no call screen shows it here).
 */
package com.yuntongxun.ecsdk;

public class VoIPCallUserInfo {
    public void setNickName(String nickName) {
    }

    public void setPhoneNumber(String phoneNumber) {
    }
}
