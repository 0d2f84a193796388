/*
 * Success passes host, port and answer id separately, while failure passes only a data string.
 */
package org.valratro.palette.palette.listener;

public interface OnGetRoomConfigListener {

    void onOnGetRoomConfigSuccess(String host,int port,String answerID);

    void onOnGetRoomConfigFailed(String data);

}
