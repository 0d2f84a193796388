/*
 * Queue-leave payload holding just a role and a user id.
 */
package org.valratro.palette.palette.queue;

public class LeaveQueue {

    public String role;

    public String uid;
}
