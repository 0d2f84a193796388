/*
 * Room-leave payload made of username, user id, room id and role strings.
 */
package org.valratro.palette.palette.queue;

public class LeaveRoomRequest {

    public String username;

    public String uid;

    public String roomID;

    public String role;

}
