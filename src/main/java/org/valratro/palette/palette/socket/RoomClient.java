/*
 * Base socket client whose listener receives only the five room push keys below, plus the base
 * class's replies and errors.
 */
package org.valratro.palette.palette.socket;

public class RoomClient extends BasicClient {

    public RoomClient(String host, int port, String json, String route) {
        super(host, port, json, route);
    }

    @Override
    public String[] getKeyList() {
        return new String[]{"room.enter_push", "room.draw", "room.chat_push", "room.leave_push", "room.close_push"};
    }
}
