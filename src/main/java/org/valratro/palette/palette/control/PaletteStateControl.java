/*
 * Holds two process-wide switches in a single instance. Turning the socket switch on at once
 * enters the room through PaletteSocketController, and turning audio on sets the default call
 * audio on RLYTXSDKControl. Turning either off only records the flag and logs; it does not leave
 * the room or stop audio.
 */
package org.valratro.palette.palette.control;

import org.valratro.baseutil.LogUtil;
import org.valratro.palette.palette.listener.OnClientListener;
import org.valratro.rlytx.control.RLYTXSDKControl;

public class PaletteStateControl {

    private static final String TAG = "PaletteStateControl";

    private PaletteStateControl() {

    }

    public static PaletteStateControl getInstanceOfPaletteControl() {
        return PaletteControlHolder.instance;
    }

    private static class PaletteControlHolder {
        private final static PaletteStateControl instance = new PaletteStateControl();
    }

    /**
     * PaletteSocketController.notifyDraw reads this flag; drawing actions are sent only after it
     * is set to true.
     */
    private boolean socketEnable = false;

    /**
     * The flag is stored before enterRoom runs, so it stays true even if entering the room fails.
     */
    public void setSocketEnable(boolean b, String role, String host, int port, String uid, String roomID, OnClientListener listener) {
        socketEnable = b;
        if (socketEnable) {
            LogUtil.d(TAG, "setSocketEnable-----------ROOMID=" + roomID);
            PaletteSocketController.getInstanceOfPaletteSocketController().enterRoom(role, host, port, uid, roomID, listener);
        } else {
            LogUtil.e(TAG, "SOCKET 已被禁用");
        }
    }

    public boolean getSocketEnable() {
        return socketEnable;
    }

    private boolean audioEnable = false;

    public void setAudioEnable(boolean b) {
        audioEnable = b;
        if (audioEnable) {
            initAudio();
        } else {
            LogUtil.e(TAG, "AUDIO 已被禁用");
        }
    }

    public boolean getAudioEnable() {
        return audioEnable;
    }

    private void initAudio() {
        RLYTXSDKControl.getInstanceOfRLYTXSDKControl().setDefCallAudio();
    }
}
