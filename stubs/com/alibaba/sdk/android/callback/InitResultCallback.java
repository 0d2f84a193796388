/*
 * Stand-in for the Alibaba mobile SDK's initialisation callback.
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
