/*
 * Like OnClientListener, but adds a separate callback for chat JSON alongside the method-tagged
 * JSON messages.
 */
package org.valratro.palette.palette.listener;

import org.json.JSONObject;

public interface OnRoomListener {

    void onConnected(String result);

    void onReceiveChat(JSONObject jsonObject);

    void onReceive(JSONObject jsonObject,String method);
}
