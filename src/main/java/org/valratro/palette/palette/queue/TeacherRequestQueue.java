/*
 * Queue request payload with only a role and a user id, the same shape as LeaveQueue.
 */
package org.valratro.palette.palette.queue;

public class TeacherRequestQueue {

    public String role;

    public String uid;

}
