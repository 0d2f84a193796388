/*
 * Stand-in for the Yuntongxun (RongLian) cloud communication SDK's device: init, login and logout of
 * the VoIP account, answered on the main thread as the cloud would; the calls themselves run in
 * core.voip.VoIPCallController on the committed notifier files. No cloud is reachable, so login
 * succeeds for any valid parameters, calls are played locally and no call comes in (the pending
 * intent for incoming calls is never sent).
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.core.voip.VoIPCallController;
import com.yuntongxun.ecsdk.platformtools.ErrorUtils;

public class ECDevice {
    private static boolean sInitialized;
    private static boolean sLoggedIn;
    private static VoIPCallController sCallController;
    private static final ECVoIPSetupManager SETUP_MANAGER = new ECVoIPSetupManager();

    public interface InitListener {
        void onInitialized();

        void onError(Exception exception);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    public enum ECConnectState {
        CONNECTING, CONNECT_FAILED, CONNECT_SUCCESS
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static void initial(Context context, final InitListener listener) {
        sInitialized = true;
        sCallController = new VoIPCallController();
        post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static void setPendingIntent(PendingIntent pendingIntent) {
    }

    public static void login(final ECInitParams params) {
        final boolean ok = sInitialized && params.validate();
        sLoggedIn = ok;
        post(new Runnable() {
            @Override
            public void run() {
                ECDevice.OnECDeviceConnectListener listener = params.getOnDeviceConnectListener();
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onConnect();
                    listener.onConnectState(ECConnectState.CONNECT_SUCCESS, ErrorUtils.buildError(200));
                } else {
                    listener.onConnectState(ECConnectState.CONNECT_FAILED, ErrorUtils.buildError(171139));
                }
            }
        });
    }

    public static boolean isLoggedIn() {
        return sLoggedIn;
    }

    public static void logout(final OnLogoutListener listener) {
        sLoggedIn = false;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public static void unInitial() {
        sInitialized = false;
        sLoggedIn = false;
        sCallController = null;
    }

    public static ECVoIPCallManager getECVoIPCallManager() {
        return sCallController;
    }

    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return SETUP_MANAGER;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
