/*
 * Receives a connection result string and incoming JSON objects tagged with a method name.
 */
package org.valratro.palette.palette.listener;

import org.json.JSONObject;

public interface OnClientListener {

    void onConnected(String result);

    void onReceive(JSONObject jsonObject,String method);
}
