/*
 * Refusal payload naming the teacher, the room id and the role as strings.
 */
package org.valratro.palette.palette.queue;

public class RefuseCallData {

    public String teacher;

    public String roomId;

    public String role;
}
