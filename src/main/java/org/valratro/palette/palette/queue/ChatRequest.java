/*
 * Chat message payload with the sender's name, avatar and role, plus the room and the text.
 */
package org.valratro.palette.palette.queue;

public class ChatRequest {

    public String username;

    public String msg;

    public String roomID;

    public String avatar;

    public String role;

}
