/*
 * Stand-in for the Yuntongxun SDK's login parameters.
 */
package com.yuntongxun.ecsdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ECInitParams {
    public enum LoginAuthType {
        NORMAL_AUTH
    }

    public enum LoginMode {
        AUTO, FORCE_LOGIN
    }

    private final Map<String, String> mInitParams = new HashMap<String, String>();
    private LoginAuthType mAuthType;
    private ECDevice.OnECDeviceConnectListener mConnectListener;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void reset() {
        mInitParams.clear();
        mAuthType = null;
        mConnectListener = null;
    }

    public void setUserid(String userid) {
        mInitParams.put("userid", userid);
    }

    public void setAppKey(String appKey) {
        mInitParams.put("appkey", appKey);
    }

    public void setToken(String token) {
        mInitParams.put("token", token);
    }

    public void setAuthType(LoginAuthType authType) {
        mAuthType = authType;
    }

    /**
     * Ignored here; the real parameters keep the login mode.
     */
    public void setMode(LoginMode mode) {
    }

    public void setOnDeviceConnectListener(ECDevice.OnECDeviceConnectListener listener) {
        mConnectListener = listener;
    }

    ECDevice.OnECDeviceConnectListener getOnDeviceConnectListener() {
        return mConnectListener;
    }

    /** User id, app key and token are all set, and an auth type is chosen. */
    public boolean validate() {
        return mAuthType != null && !TextUtils.isEmpty(mInitParams.get("userid"))
                && !TextUtils.isEmpty(mInitParams.get("appkey")) && !TextUtils.isEmpty(mInitParams.get("token"));
    }

    public Map<String, String> getInitParams() {
        return mInitParams;
    }
}
