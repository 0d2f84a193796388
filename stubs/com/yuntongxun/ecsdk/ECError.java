/*
 * Stand-in for the Yuntongxun SDK's error: code (200 = ok) and message.
 */
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
    public String errorMsg;

    public ECError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int describeContents() {
        return 0;
    }
}
