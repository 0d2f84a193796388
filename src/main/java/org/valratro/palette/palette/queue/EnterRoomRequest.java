/*
 * Room entry payload naming the room, the user id and the role.
 */
package org.valratro.palette.palette.queue;

public class EnterRoomRequest {

    public String roomID;

    public String uid;

    public String role;

}
