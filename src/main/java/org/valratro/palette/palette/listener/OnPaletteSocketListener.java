/*
 * Socket message callbacks. Draw, leave-room, error and chat messages arrive as strings, while the
 * screen size arrives as two floats.
 */
package org.valratro.palette.palette.listener;

public interface OnPaletteSocketListener {
    /**
     * 接受socket返回的画图信息
     * @param msg 画图信息的json
     */
    void onReceiveDrawInfo(String msg);

    /**
     * Teacher退出了房间
     */
    void onReceiveLeaveRoom(String msg);

    void onContactScreenInfo(float width,float height);

    void onReceiveErrorMsg(String msg);

    void onReceiveChatInfo(String msg);
}
